/*
 * Shows the web page whose address is stored under the "Branding_Url" preference inside a WebView,
 * and turns the host activity's shared header into a back-arrow state while it is on screen. All
 * setup runs from onCreateView through bindid. The "HomePageDesign" preference decides whether the
 * static header views of MainActivity_Dynamic_Home or of MainActivity are changed, and onDestroy
 * makes the same choice to put back the app name, the list-menu icon and the drawer toggle. A
 * blocking progress dialog is opened before loading and closed by the WebViewClient when a page
 * finishes, or by onDestroy.
 */
package Fragments;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valtebex.valtebex.MainActivity;
import com.valtebex.valtebex.MainActivity_Dynamic_Home;
import com.valtebex.valtebex.R;

public class Our_Webview_Fragment extends Fragment_Base_Fragment implements View.OnClickListener
{
    View view;
    String back;
    String web_site = "";
    WebView webview;
    private ProgressDialog progressBar,dialogs;
    ServiceHandler sh;
    int flag=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // resolved against the container.
        view = inflater.inflate(R.layout.contact_us_fragment, null);
        bindid(view);
        return view;
    }

    private void bindid(View view)
    {
        sh=new ServiceHandler();
        Bundle bundle=getArguments();
        if(bundle!=null)
        {
            // The "back" argument becomes the header title; without arguments it stays null and
            // null is what gets passed to setText.
            back=bundle.getString("back","");
        }
        webview=(WebView)view.findViewById(R.id.webview_contact_us);
        // Only a value equal to "3", ignoring case, selects the dynamic home header; any other
        // value, including the "" default, uses MainActivity's header.
        if (ApplicationPreferences.getValue("HomePageDesign", "", getActivity()).equalsIgnoreCase("3")) {
            MainActivity_Dynamic_Home.txt_app_name_home.setText(back);
            // From API 21 the themed getDrawable overload is used; older devices fall back to the
            // untyped overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
           }
            else
            {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            // Until onDestroy swaps it back, the menu button pops the back stack instead of
            // opening the drawer.
            MainActivity_Dynamic_Home.img_menu_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_Dynamic_Home.ManageBackstack();
                 }
            });
       }
        else
        {
            MainActivity.txt_app_name.setText(back);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow, getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.leftarrow));
            }
            MainActivity.img_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.ManageBackstack();
                }
            });
        }
        // With no network only a toast appears and dialogs is never created, which is why
        // onDestroy checks it for null.
        if (!isNetworkAvailable())
        {
           toast(getString(R.string.nointernet));
        }
        else {
            dialogs = new ProgressDialog(getActivity());
            dialogs.setMessage("Loading Data....");
            // Not cancellable, so the dialog closes only through onPageFinished or onDestroy.
            dialogs.setCancelable(false);
            dialogs.show();
            // The address is read fresh from preferences each time the view is built.
            web_site = ApplicationPreferences.getValue("Branding_Url", getActivity());
            webview.loadUrl(web_site);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setUseWideViewPort(true);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every followed link is loaded in this same WebView, and returning true tells
                    // the WebView the app has handled it. A URL ending in ".pdf" is also handed to
                    // an ACTION_VIEW intent so that another app can open it.
                    view.loadUrl(url);
                    if (url.endsWith(".pdf")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // This runs after every finished page, including later link navigations, so
                    // later calls hit a dialog that is already closed.
                    dialogs.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v)
    {
        int id=v.getId();
        switch (id)
        {
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A page still loading never reports onPageFinished, so its dialog is closed here.
        if (dialogs != null) {
            dialogs.dismiss();
        }
        // The branch test matches bindid's, so the same activity's header is restored that was
        // changed.
        if (ApplicationPreferences.getValue("HomePageDesign", "", getActivity()).equalsIgnoreCase("3")) {
            MainActivity_Dynamic_Home.txt_app_name_home.setText(MainActivity_Dynamic_Home.APPName_home);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity_Dynamic_Home.img_menu_home.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
            }
            MainActivity_Dynamic_Home.img_menu_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity_Dynamic_Home.slide_me_home.toggleLeftDrawer();
                }
            });
        }
        else {
            MainActivity.txt_app_name.setText(MainActivity.APPName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.listmenu, getActivity().getApplicationContext().getTheme()));
            }
            else
            {
                MainActivity.img_menu.setImageDrawable(getResources().getDrawable(R.drawable.listmenu));
            }
            MainActivity.img_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.slide_me.toggleLeftDrawer();
                }
            });
        }
    }
}
