package unnamed;

// Stand-in for the host app's scheme name (setting app.scheme).
public class aaf {
    public static String a() {
        return System.getProperty("app.scheme", "tuyaSmart");
    }
}
