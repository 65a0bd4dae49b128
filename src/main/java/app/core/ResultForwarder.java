/*
 * Passes a handled response on to a delegate, reordering the arguments and taking the callback
 * from the request; with no delegate the response is dropped.
 */
package app.core;

public class ResultForwarder implements ResponseHandler {

  public final ResponseDelegate delegate;

  public ResultForwarder(ResponseDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public void handle(ConfigOutput output, HttpRequest request, TokenRequest tokenRequest) {
    if (delegate != null) {
      delegate.onResponse(output, tokenRequest, request.callback);
    }
  }
}
