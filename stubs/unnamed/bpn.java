package unnamed;

// Stand-in for the host app's icon folder.
public class bpn {
    public static String f() {
        return zy.b().getFilesDir().getAbsolutePath() + "/widget_icon/";
    }
}
