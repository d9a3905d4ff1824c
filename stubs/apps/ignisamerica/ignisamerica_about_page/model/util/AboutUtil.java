// Stand-in for the about-page library's AboutUtil, which no registry here serves: only the member
// that the app calls, written from its caller.
package apps.ignisamerica.ignisamerica_about_page.model.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AboutUtil {

    /**
     * The Intent that opens this app's store page; throws when the package manager does not know
     * the app's package.
     */
    public static Intent getToPlayStoreIntent(Context context) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}
