/*
 * Shows a short toast with the text of a string resource.
 */
package co.prilevia.secco.commons;

import android.content.Context;
import android.widget.Toast;

public class MyToast
{
    public static void show(Context context, int resId)
    {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
