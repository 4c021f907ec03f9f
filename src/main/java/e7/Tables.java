package e7;

public class Tables {
    /** Read into unused locals only. */
    public static byte[] bytes;
}
