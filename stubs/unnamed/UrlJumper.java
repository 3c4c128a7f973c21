package unnamed;

import android.content.*;
import android.net.Uri;

// Stand-in for the host app's URL router.
public class UrlJumper {
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
