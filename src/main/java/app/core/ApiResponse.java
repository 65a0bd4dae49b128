package app.core;

/**
 * A successful backend answer: the HTTP status and the body text.
 */
public class ApiResponse {
    public final int code;
    public final String content;

    /**
     * Stores the status and body text without checking them.
     */
    public ApiResponse(int code, String content) {
        this.code = code;
        this.content = content;
    }
}
