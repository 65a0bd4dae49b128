/*
 * Error value with a message, a numeric code and details, compared on all three fields. hashCode
 * folds the same fields with factor 31, so equal objects hash alike. Because the class test is
 * exact, a subclass instance never equals an EventError.
 */
package app.core;

public class EventError {
    public final String error;
    public final int code;
    public final String details;

    public EventError(String error, int code, String details){
        this.error = error;
        this.code = code;
        this.details = details;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || EventError.class != obj.getClass()) return false;
        EventError that = (EventError) obj;

        // error and details must not be null, because equals and hashCode call methods on them and
        // would throw NullPointerException.
        if (code != that.code) return false;
        if (!error.equals(that.error)) return false;
        return details.equals(that.details);
    }

    @Override
    public int hashCode() {
        int result = error.hashCode();
        result = 31 * result + code;
        result = 31 * result + details.hashCode();
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("EventError{");
        sb.append("error='").append(error).append('\'');
        sb.append(", code=").append(code);
        sb.append(", details='").append(details).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
