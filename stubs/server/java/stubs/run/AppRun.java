// Runs the app from its launcher under Robolectric against the stand-in server and prints each
// screen it reaches with the texts it shows: a first run, then a later run (README's run command:
// mvn -q test -Dtest=AppRun). Its helpers also serve the tests.
package stubs.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenletix.reader.android.R;
import com.zenletix.reader.android.activities.SplashActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void run() throws Exception {
		allowActivityGroups();
		StubServer.start();
		try {
			System.out.println("== First run");
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			print(splash);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ReaderApplication.getAppLibrary().getUserId() != -1;
				}
			});
			System.out.println("account " + ReaderApplication.getAppLibrary().getUserName() + " (uid "
					+ ReaderApplication.getAppLibrary().getUserId() + ")");
			splash.findViewById(R.id.enter_button).performClick();
			print(open(nextScreen(splash)));
			System.out.println("== Later run");
			splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ReaderApplication.getAppLibrary().getCoverAdvertise() != null;
				}
			});
			print(splash);
			System.out.println("  the server's cover shown: " + (splash.findViewById(R.id.logo).getBackground() != null));
			print(open(nextScreen(splash)));
		} finally {
			StubServer.stop();
		}
	}

	/**
	 * The main screen is an ActivityGroup: on SDK 35 its LocalActivityManager asks whether the page
	 * is an SDK sandbox activity, a question that Robolectric's system context can't answer; this
	 * answers no, as on a device without the SDK sandbox.
	 */
	public static void allowActivityGroups() throws Exception {
		final Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
		final Object real = ReflectionHelpers.getStaticField(flags, "FEATURE_FLAGS");
		Object off = Proxy.newProxyInstance(flags.getClassLoader(),
				new Class[] { Class.forName("com.android.sdksandbox.flags.FeatureFlags") }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						return method.getName().equals("sandboxActivitySdkBasedContext") ? Boolean.FALSE
								: method.invoke(real, args);
					}
				});
		ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", off);
	}

	/**
	 * Runs the main looper, its clock going with real time, until the condition holds; answers come
	 * on loopj's threads.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; !condition.call(); i++) {
			if (i > 1500)
				throw new AssertionError("timed out");
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	/** The next screen that the activity starts, letting its delayed tasks run. */
	public static Intent nextScreen(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts of the shown views under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (!view.isShown())
			return texts;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	static void print(Activity activity) {
		String name = activity.getClass().getSimpleName();
		if (activity instanceof ActivityGroup)
			name += " / " + ((ActivityGroup) activity).getLocalActivityManager().getCurrentActivity().getClass().getSimpleName();
		System.out.println(name + ": " + texts(activity.getWindow().getDecorView()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
	}
}
