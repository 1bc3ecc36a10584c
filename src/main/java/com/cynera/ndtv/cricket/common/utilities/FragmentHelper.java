package com.cynera.ndtv.cricket.common.utilities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Fragment transactions on the activity's support fragment manager.
 * <ul>
 * <li>replaceContentFragment / replaceContentFragmentByTag: replace the container's content,
 * not on the back stack.</li>
 * <li>replaceAndAddContentFragment: replace the container's content and put the transaction on
 * the back stack, so back restores the previous content.</li>
 * <li>addToBacksatackAndAdd: add the fragment on top of the container's content and put the
 * transaction on the back stack, so back removes it again.</li>
 * </ul>
 * The tag is the fragment's tag, which findFragmentByTag and getTag() see later; it also names
 * the back stack entry.
 */
public class FragmentHelper {

    public static void replaceContentFragment(FragmentActivity activity, int containerId, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commit();
    }

    public static void replaceContentFragment(FragmentActivity activity, int containerId, Fragment fragment, String tag) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .commit();
    }

    /**
     * Replaces the content with a fragment that is later looked up by its tag; like the 4-argument
     * {@link #replaceContentFragment}, nothing goes on the back stack.
     */
    public static void replaceContentFragmentByTag(FragmentActivity activity, int containerId, Fragment fragment, String tag) {
        replaceContentFragment(activity, containerId, fragment, tag);
    }

    public static void replaceAndAddContentFragment(FragmentActivity activity, int containerId, Fragment fragment, String tag) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public static void addToBacksatackAndAdd(FragmentActivity activity, Fragment fragment, int containerId, String tag) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Pops every back stack entry, leaving only content that was never put on the back stack.
     */
    public static void clearBackStack(FragmentActivity activity) {
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Pops the top back stack entry, as one back press would. The tag only labels the call; each
     * call pops exactly one entry.
     */
    public static void popContentFragment(FragmentActivity activity, String tag) {
        activity.getSupportFragmentManager().popBackStack();
    }

    public static Fragment findFragmentByTag(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The fragment currently shown in the container, or null.
     */
    public static Fragment getFragment(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }
}
