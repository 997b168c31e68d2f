/*
 * Tests BaseMvpActivity under Robolectric through a minimal subclass that supplies a real
 * ModelImpl, a no-op view and a bare presenter. The first test runs the full lifecycle. After
 * setup the presenter must hold the very model and view the activity created; after destroy the
 * model's isStopRequest is set and the presenter's view is cleared. The second test checks that a
 * null model still leaves the view attached.
 */
package com.common.mvp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The model-view-presenter base: a plain screen built on it gets its parts wired and its model stopped. */
@RunWith(RobolectricTestRunner.class)
public class BaseMvpActivityTest {

    /**
     * The type arguments tie model, view and presenter together; the nested types exist only to
     * give the base something to wire.
     */
    public static class Screen extends BaseMvpActivity<ModelImpl, Screen.Shown, Screen.Shower> {
        interface Shown extends View {
        }

        static class Shower extends BasePresenter<ModelImpl, Shown> {
        }

        @Override
        public ModelImpl createModel() {
            return new ModelImpl();
        }

        @Override
        public Shown createView() {
            // The lambda compiles because Shown, through View, has exactly one abstract method.
            return () -> { };
        }

        @Override
        public Shower createPresenter() {
            return new Shower();
        }
    }

    @Test
    public void aScreenOnTheBaseWiresItsPresenterAndStopsItsModelWithIt() {
        // setup() runs create, start and resume, so the base has wired its parts before the
        // asserts.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertSame(screen.model, screen.presenter.getModel());
        assertSame(screen.view, screen.presenter.getView());
        // Destroying must both stop the model and detach the view from the presenter.
        controller.destroy();
        assertTrue(screen.model.isStopRequest);
        assertNull(screen.presenter.getView());
    }

    /** A screen without a model. */
    public static class ViewOnly extends Screen {
        @Override
        public ModelImpl createModel() {
            // Null here checks that the base still builds the presenter and attaches the view
            // without a model.
            return null;
        }
    }

    @Test
    public void aScreenWithoutModelStillGetsItsView() {
        ViewOnly screen = Robolectric.buildActivity(ViewOnly.class).setup().get();
        assertSame(screen.view, screen.presenter.getView());
    }
}
