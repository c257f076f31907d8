/*
 * Bundles a list of Blog entries with a Date timestamp; the setter stores the caller's list by
 * reference rather than copying it.
 */
import java.util.Date;
import java.util.List;

public class Request {
    private List<Blog> array;
    private Date timestamp;

    public List<Blog> getArray() {
        return array;
    }
    public void setArray(List<Blog> array) {
        this.array = array;
    }
    public Date getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
