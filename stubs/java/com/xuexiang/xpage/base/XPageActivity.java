package com.xuexiang.xpage.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XPage's XPageActivity, written for this app: the page container. An activity started
 * with a page (by openNewPage, or by openPage from an activity that shows a layout of its own, such
 * as the main screen) shows that page in its content frame and stacks the pages opened from it on
 * top, each under its @Page name, in the fragment back stack. Popping the last page closes it.
 */
public class XPageActivity extends AppCompatActivity {

    private static final String KEY_PAGE = "xpage_page";
    private static final String KEY_ARGS = "xpage_args";

    private static final List<XPageActivity> sActivities = new ArrayList<>();

    /**
     * The most recently created container that is not destroyed yet.
     */
    public static XPageActivity getTopActivity() {
        return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivities.add(this);
        String page = getIntent().getStringExtra(KEY_PAGE);
        if (page != null && savedInstanceState == null) {
            try {
                showPage(Class.forName(page), getIntent().getBundleExtra(KEY_ARGS), false);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException("no page class " + page, e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        sActivities.remove(this);
        super.onDestroy();
    }

    /**
     * Whether a page with this @Page name is in this container.
     */
    public boolean findPage(String pageName) {
        return getSupportFragmentManager().findFragmentByTag(pageName) != null;
    }

    /**
     * Shows the page on top of this container's pages; an activity that was not started with a page
     * starts a new container for it instead (and returns null).
     */
    public Fragment openPage(Class<? extends XPageFragment> clazz, Bundle bundle) {
        if (!getIntent().hasExtra(KEY_PAGE)) {
            openNewPage(this, clazz, bundle);
            return null;
        }
        return showPage(clazz, bundle, true);
    }

    /**
     * Back to the page under the top one; with no page under it the container closes.
     */
    public void popPage() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            finish();
        }
    }

    static void openNewPage(Context context, Class<? extends XPageFragment> clazz, Bundle bundle) {
        Intent intent = new Intent(context, XPageActivity.class)
                .putExtra(KEY_PAGE, clazz.getName()).putExtra(KEY_ARGS, bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private XPageFragment showPage(Class<?> clazz, Bundle bundle, boolean addToBackStack) {
        XPageFragment page;
        try {
            page = (XPageFragment) clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create page " + clazz.getName(), e);
        }
        page.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment top = manager.findFragmentById(android.R.id.content);
        if (top != null) {
            transaction.hide(top);
        }
        transaction.add(android.R.id.content, page, page.getPageName());
        if (addToBackStack) {
            transaction.addToBackStack(page.getPageName());
        }
        transaction.commit();
        return page;
    }
}
