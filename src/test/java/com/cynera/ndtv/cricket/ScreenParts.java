package com.cynera.ndtv.cricket;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cynera.ndtv.cricket.common.dto.LeftMenu;
import com.cynera.ndtv.cricket.common.ui.MenuFragment;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Finds the parts of the screen AppRunner shows: a fragment of the top activity, a view in it, the texts under it, a drawer row. */
public final class ScreenParts {

    private ScreenParts() {
    }

    /** The added fragment of the type in the top activity, child fragments included. */
    public static <T extends Fragment> T fragment(Class<T> type) {
        T found = fragment(((FragmentActivity) AppRunner.current()).getSupportFragmentManager(), type);
        if (found == null) throw new AssertionError("no " + type.getSimpleName() + "\n" + AppRunner.screen());
        return found;
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment == null || !fragment.isAdded()) continue;
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = fragment(fragment.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** The first view of the type under root, root included. */
    public static <T extends View> T view(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = view(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the visible text views under view, from the top, each trimmed. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The URL of a path on the feed stand-in, as the config's URLs name it. */
    public static String feedUrl(String path) {
        return RuntimeEnvironment.getApplication().getString(R.string.cricket_config_file_url).replace("/config.json", path);
    }

    /** A tap on the drawer's row with the title, as after opening the drawer. */
    public static void openDrawerItem(String title) {
        ListView drawer = fragment(MenuFragment.class).getView().findViewById(R.id.list_view);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (title.equals(((LeftMenu) drawer.getAdapter().getItem(i)).title)) {
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
                AppRunner.settle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }
}
