/*
 * Checks how Dispatcher roles apply window insets to a CoordinatorLayout, a padding view and an
 * action mode bar, using insets that carry only system window values. Each test builds the views,
 * wraps the target in a Dispatcher with a role number, and compares the returned insets with the
 * resulting padding, margins, visibility or draw flag.
 */
package app.dispatch2

import android.app.Activity
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import appcompat.CompatDelegate
import insetsviews.InsetsPaddingView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class InsetsRolesTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun insets(left: Int, top: Int, right: Int, bottom: Int) =
        WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(left, top, right, bottom)).build()

    private fun WindowInsetsCompat.sides() =
        listOf(systemWindowInsetLeft, systemWindowInsetTop, systemWindowInsetRight, systemWindowInsetBottom)

    // Counts its calls and, when consumes is true, returns CONSUMED so that later children are
    // skipped.
    class Recording(private val consumes: Boolean) : CoordinatorLayout.Behavior<View>() {
        var seen = 0
        override fun onApplyWindowInsets(parent: CoordinatorLayout, child: View, insets: WindowInsetsCompat) =
            insets.also { seen++ }.let { if (consumes) WindowInsetsCompat.CONSUMED else it }
    }

    @Test
    fun coordinatorGivesInsetsToFittingChildrenUntilOneConsumes() {
        val layout = CoordinatorLayout(context)
        // Child 1 does not fit system windows and child 2 consumes, so only children 0 and 2 see
        // the insets.
        val behaviors = listOf(Recording(false), Recording(false), Recording(true), Recording(false))
        behaviors.forEachIndexed { i, behavior ->
            val child = View(context).apply { fitsSystemWindows = i != 1 }
            layout.addView(child, CoordinatorLayout.LayoutParams(10, 10).apply { this.behavior = behavior })
        }
        val coordinator = Dispatcher(layout, 2)
        val given = insets(0, 24, 0, 0)
        assertTrue(coordinator.onApplyWindowInsets(layout, given).isConsumed)
        assertEquals(listOf(1, 0, 1, 0), behaviors.map { it.seen })
        // After insets with a top of 24 the layout draws; after the later insets with a top of 0
        // it is marked willNotDraw.
        assertFalse(layout.willNotDraw())
        // Passing the same insets object again returns it unchanged and calls no behavior.
        assertSame(given, coordinator.onApplyWindowInsets(layout, given))
        assertEquals(listOf(1, 0, 1, 0), behaviors.map { it.seen })
        coordinator.onApplyWindowInsets(layout, insets(0, 0, 0, 8))
        assertEquals(listOf(2, 0, 2, 0), behaviors.map { it.seen })
        assertTrue(layout.willNotDraw())
    }

    @Test
    fun paddingViewTakesTheSideAndBottomInsets() {
        // The top padding of 7 is kept, while left, right and bottom take the insets 1, 2 and 3.
        // The insets come back as the same object.
        val view = InsetsPaddingView(context).apply { setPadding(0, 7, 0, 0) }
        val given = insets(1, 10, 2, 3)
        assertSame(given, Dispatcher(view, 3).onApplyWindowInsets(view, given))
        assertEquals(listOf(1, 7, 2, 3), listOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))
    }

    @Test
    fun actionModeBarTakesTheTopInsetUnderAStatusGuard() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val subDecor = FrameLayout(activity)
        activity.setContentView(subDecor)
        activity.window.setDecorFitsSystemWindows(false)
        subDecor.makeOptionalFitsSystemWindows()
        val bar = View(activity)
        subDecor.addView(bar, MarginLayoutParams(-1, 40))
        val delegate = CompatDelegate(activity, subDecor).apply { actionModeView = bar }
        val decor = Dispatcher(delegate, 1)

        // Without overlay, the top inset of 63 is used up. The bar's margins become 5, 63 and 6,
        // the status guard shows at a height of 63, and the returned insets keep only the sides.
        assertEquals(listOf(5, 0, 6, 0), decor.onApplyWindowInsets(subDecor, insets(5, 63, 6, 0)).sides())
        val margins = bar.layoutParams as MarginLayoutParams
        assertEquals(listOf(5, 63, 6), listOf(margins.leftMargin, margins.topMargin, margins.rightMargin))
        val guard = delegate.statusGuard
        assertEquals(View.VISIBLE, guard.visibility)
        assertEquals(63, guard.layoutParams.height)

        // In overlay mode the top inset is passed on. With the bar gone, its top margin returns to
        // 0 and the guard is hidden.
        delegate.overlayActionMode = true
        assertEquals(listOf(5, 63, 6, 0), decor.onApplyWindowInsets(subDecor, insets(5, 63, 6, 0)).sides())
        bar.visibility = View.GONE
        assertEquals(listOf(5, 63, 6, 0), decor.onApplyWindowInsets(subDecor, insets(5, 63, 6, 0)).sides())
        assertEquals(0, (bar.layoutParams as MarginLayoutParams).topMargin)
        assertEquals(View.GONE, guard.visibility)
    }
}
