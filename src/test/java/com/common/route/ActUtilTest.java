/*
 * Checks the route registry, a static table shared across tests, under a name no other test uses.
 * The first launcher registered under a name wins and later ones are ignored. Starting a
 * registered name runs its launcher once, and an unknown name resolves to a StartEmptyAct and
 * launches nothing.
 */
package com.common.route;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The route registry that Jd2bApp fills and the screens start by name. */
public class ActUtilTest {

    @Test
    public void registeredNameLaunchesOnceAndUnknownNameDoesNothing() {
        // Collects each bundle the first launcher receives; its size counts the launches.
        final List<Bundle> launched = new ArrayList<>();
        IStartAct first = new IStartAct() {
            @Override
            public void launch(Context context, Bundle bundle) {
                launched.add(bundle);
            }
        };
        IStartAct second = new IStartAct() {
            @Override
            public void launch(Context context, Bundle bundle) {
                // Fails the test if ever called, which would mean the second registration replaced
                // the first.
                throw new AssertionError("a second registration under the same name must be ignored");
            }
        };
        ActUtil.registerActivity("RouteUnderTest", first);
        ActUtil.registerActivity("RouteUnderTest", second);

        ActUtil.startActivity("RouteUnderTest", null);
        ActUtil.startActivity("NoSuchRoute", null);

        // Exactly one launch: the registered name ran the first launcher once, and the unknown
        // name added nothing.
        assertEquals(1, launched.size());
        assertTrue(ActFactory.getInstance().getAct("NoSuchRoute") instanceof StartEmptyAct);
    }
}
