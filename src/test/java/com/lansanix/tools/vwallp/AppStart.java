package com.lansanix.tools.vwallp;

import androidx.recyclerview.widget.RecyclerView;

import com.lansanix.tools.vwallp.activity.MainActivity;
import com.lansanix.tools.vwallp.bean.WallPaperBean;
import com.lansanix.tools.vwallp.data.MyData;

import org.junit.Test;

/**
 * The app's start under Robolectric (see README.md): starts the stub server, launches the app from
 * its launcher as a first-time user, agrees to the terms and prints what the main screen shows.
 */
public class AppStart extends AppTest {

    @Test
    public void start() {
        MainActivity main = launchToMain();
        RecyclerView list = main.findViewById(R.id.rv_bizhi);
        waitFor("the home list", () -> list.getAdapter().getItemCount() > 0);
        System.out.println("Main screen, home tab (server " + server.getBaseUrl() + "):");
        for (WallPaperBean bean : MyData.get().getWallPaperBeansList("jx")) {
            System.out.println("  " + bean.getName() + "  [" + bean.getKeywords() + "]");
        }
    }
}
