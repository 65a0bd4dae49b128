package app.core;

import android.os.Bundle;

import bolts.CancellationToken;
import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the start of a VPN connection to the backend (a POST of path) and yields the event.
 */
public class ConnectionSession {
    public final ServiceClient client;
    public final String path;

    public ConnectionSession(ServiceClient client, String path) {
        this.client = client;
        this.path = path;
    }

    /**
     * The body holds params, then the metadata entries as strings, then the error message when
     * there is an error and the metadata has none. A cancelled token gives a cancelled task and no
     * request.
     */
    public Task<ConnectionStartEvent> start(String tag, Map<String, String> params,
                                            CancellationToken token, Bundle metadata,
                                            Exception error) {
        // Checked only before sending; a cancel after the request is queued does not stop it.
        if (token != null && token.isCancellationRequested()) {
            return Task.cancelled();
        }
        Map<String, String> body = new HashMap<>();
        if (params != null) {
            body.putAll(params);
        }
        if (metadata != null) {
            // Metadata entries replace params entries that have the same key. A null value becomes
            // the text "null".
            for (String key : metadata.keySet()) {
                body.put(key, String.valueOf(metadata.get(key)));
            }
        }
        // Set only when neither params nor metadata gave error_message. A null message is sent as
        // "null".
        if (error != null && !body.containsKey("error_message")) {
            body.put("error_message", String.valueOf(error.getMessage()));
        }
        TaskCompletionSource<ConnectionStartEvent> result = new TaskCompletionSource<>();
        client.postForm(tag, path, body, new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(RequestContext requestContext, ApiResponse response) {
                // trySet keeps a second answer from failing the already completed task.
                result.trySetResult(new ConnectionStartEvent());
            }

            @Override
            public void onFailure(VpnException e) {
                result.trySetError(e);
            }
        });
        return result.getTask();
    }
}
