package cz.jalmevel.cityguide;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

/**
 * Base of NavigationController: the fragment manager and the container the screens are placed in.
 */
public class FragmentNavigator {

    private final int containerId;
    private final FragmentManager fragmentManager;

    public FragmentNavigator(int containerId, FragmentManager fragmentManager) {
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
    }

    public int getContainerId() {
        return containerId;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * Pops the whole back stack of the given manager.
     *
     * @return the manager, or null when its state is already saved and nothing can be changed
     */
    @Nullable
    public FragmentManager clearStack(FragmentManager fm) {
        // Popping after the state is saved would throw, so the caller gets null and must skip its
        // change.
        if (fm.isStateSaved()) return null;
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The immediate variant leaves
        // the stack empty when this returns.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        return fm;
    }
}
