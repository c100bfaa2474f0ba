/*
 * End-to-end Robolectric tests of the registration screen against ServicesStub. The stub runs as a
 * separate JVM for the whole class, and the app reaches it through the http.proxyHost and
 * http.proxyPort system properties, so the app's service URLs stay unchanged. Each test either
 * points the proxy port at the stub or at a closed port, builds the activity, and uses waitUntil
 * to let background replies reach the main thread. The stub keeps registrations in memory for the
 * whole class, so tests that register must use their own e-mail addresses.
 */
package com.valbevia.maps.metromedellin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterTest {
	/**
	 * These are static, so one stub process and its stored registrations are shared by every test
	 * in the class.
	 */
	private static Process services;
	private static String servicesPort;

	@BeforeClass
	public static void startServices() throws Exception {
		servicesPort = freePort();
		// This launches the JDK's own java binary on a single source file; both this path and the
		// stub's data file are relative, so tests must run from the project root.
		services = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"stubs/ServicesStub.java", servicesPort).redirectErrorStream(true).start();
		// stderr is merged into stdout, so a failing start prints its error as the first line and
		// fails this check instead of hanging on a later test.
		assertTrue(new BufferedReader(new InputStreamReader(services.getInputStream())).readLine().contains("listening"));
		// The proxy host is set once here, while the port is set per test so a test can also point
		// at a port where nothing listens.
		System.setProperty("http.proxyHost", "127.0.0.1");
	}

	@AfterClass
	public static void stopServices() {
		// Killing the process also drops every registration it stored.
		services.destroy();
	}

	private static String freePort() throws Exception {
		// Binding port 0 lets the system pick a free port, and closing the socket frees it again
		// for the stub, or leaves it unanswered for the services-down test.
		try (ServerSocket socket = new ServerSocket(0)) {
			return String.valueOf(socket.getLocalPort());
		}
	}

	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// This waits at most 400 rounds of 25 ms real time, about 10 seconds. Each round also
		// advances Robolectric's paused main looper by 20 ms, so results posted from background
		// threads get delivered.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// This is checked once more after the loop, so a timeout fails the test here.
		assertTrue(done.getAsBoolean());
	}

	private UserRegister openWithServices() throws InterruptedException {
		// The port is set before the activity is built, so both service requests made while it
		// opens go to the stub.
		System.setProperty("http.proxyPort", servicesPort);
		UserRegister activity = Robolectric.buildActivity(UserRegister.class).setup().get();
		Spinner country = activity.findViewById(R.id.spinner_country);
		Spinner language = activity.findViewById(R.id.spinner_language);
		// The spinners get adapters only after the replies are parsed, so non-null adapters mark
		// the screen as loaded.
		waitUntil(() -> country.getAdapter() != null && language.getAdapter() != null);
		return activity;
	}

	private static void fill(UserRegister activity, String name, String email, String code) {
		((EditText) activity.findViewById(R.id.et_name)).setText(name);
		((EditText) activity.findViewById(R.id.et_email)).setText(email);
		((EditText) activity.findViewById(R.id.et_code)).setText(code);
		// A freshly built screen starts with terms unchecked and register disabled, so this single
		// click enables the button clicked next.
		activity.findViewById(R.id.chk_allow_terms).performClick();
		activity.findViewById(R.id.bt_register).performClick();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void opensWithCountriesAndLanguagesAndChoosingCountrySetsPrefixAndLanguage() throws Exception {
		UserRegister activity = openWithServices();
		Spinner country = activity.findViewById(R.id.spinner_country);
		Spinner language = activity.findViewById(R.id.spinner_language);
		// The counts of 5 and 4 are the country and language rows in the stub's data file.
		assertEquals(5, country.getCount());
		assertEquals(4, language.getCount());
		assertEquals("United States", country.getSelectedItem());

		country.setSelection(0);
		// The selection listener runs through the looper, so it has to be idled before the prefix
		// and language update.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// Choosing the first country must show its calling prefix after "+ " and select that
		// country's first listed language by its native name.
		assertEquals("+ 57", ((TextView) activity.findViewById(R.id.tv_phone_prefix)).getText().toString().trim());
		assertEquals("Español", language.getSelectedItem());
	}

	@Test
	public void useChangesHintPhoneGetsPlusAndTermsToggleRegister() throws Exception {
		UserRegister activity = openWithServices();
		((Spinner) activity.findViewById(R.id.spinner_use)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(text(R.string.hint_an_document), ((EditText) activity.findViewById(R.id.et_note)).getHint().toString());

		EditText phone = activity.findViewById(R.id.et_phone);
		// Focusing the empty phone field must prefill it with "+".
		phone.requestFocus();
		assertEquals("+", phone.getText().toString());

		// The register button's enabled state follows the terms checkbox in both directions.
		assertFalse(activity.findViewById(R.id.bt_register).isEnabled());
		activity.findViewById(R.id.chk_allow_terms).performClick();
		assertTrue(activity.findViewById(R.id.bt_register).isEnabled());
		activity.findViewById(R.id.chk_allow_terms).performClick();
		assertFalse(activity.findViewById(R.id.bt_register).isEnabled());
	}

	@Test
	public void invalidFieldsAreMarkedAndNothingIsSent() throws Exception {
		// Each row holds a name, an e-mail, a code and the id name of the field expected to carry
		// the error. The rows are a blank-only name, an address without a dot after "@" (rejected
		// by the e-mail pattern) and a rejected code.
		String[][] cases = {{" ", "ana@example.com", "", "et_name"}, {"Ana", "ana@example", "", "et_email"}, {"Ana", "ana@example.com", "AB12", "et_code"}};
		for (String[] fields : cases) {
			UserRegister activity = openWithServices();
			fill(activity, fields[0], fields[1], fields[2]);
			// getIdentifier turns the id name from the row into the generated R.id value.
			int marked = activity.getResources().getIdentifier(fields[3], "id", activity.getPackageName());
			assertNotNull(fields[3], ((EditText) activity.findViewById(marked)).getError());
			// Real time passes and the looper is drained, so a request sent in the background
			// would have finished before credentials are checked.
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(activity.getSharedPreferences("myCredentials", Context.MODE_PRIVATE).getAll().isEmpty());
		}
	}

	@Test
	public void registrationIsStoredAndOpensMainActivityOnceForAnEmail() throws Exception {
		// nanoTime makes the address unique, so no earlier registration in the shared stub can
		// make the first attempt fail.
		String email = "ana" + System.nanoTime() + "@example.com";
		UserRegister activity = openWithServices();
		fill(activity, "Ana Pérez", email, "");
		waitUntil(() -> text(R.string.tag_user_registered).equals(ShadowToast.getTextOfLatestToast()));

		// The screen records the registration in the "myCredentials" preferences under
		// registeredKey and emailKey.
		assertEquals("true", activity.getSharedPreferences("myCredentials", Context.MODE_PRIVATE).getString("registeredKey", null));
		assertEquals(email, activity.getSharedPreferences("myCredentials", Context.MODE_PRIVATE).getString("emailKey", null));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The intent passed on from registration must open MainActivity with its action bar shown.
		assertTrue(Robolectric.buildActivity(MainActivity.class, next).setup().get().getSupportActionBar().isShowing());

		UserRegister again = openWithServices();
		// The same address, even with another name, makes the stub answer success 0, so the
		// not-registered toast shows and nothing starts.
		fill(again, "Ana", email, "");
		waitUntil(() -> text(R.string.tag_user_no_registered).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void withoutNetworkOpeningWarnsAndRegisterAlerts() throws Exception {
		// With no active network, opening warns with a toast and register shows an alert titled
		// attention instead of sending.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		UserRegister activity = Robolectric.buildActivity(UserRegister.class).setup().get();
		assertEquals(text(R.string.attention_connectivity), ShadowToast.getTextOfLatestToast());

		fill(activity, "Ana", "ana@example.com", "");
		assertEquals(text(R.string.attention), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void servicesDownShowsErrorToastClosesProgressAndRegisterStillAnswers() throws Exception {
		// A freshly freed port has nothing listening, so both service requests fail with a refused
		// connection.
		System.setProperty("http.proxyPort", freePort());
		UserRegister activity = Robolectric.buildActivity(UserRegister.class).setup().get();
		// The test waits for two toasts, ending with "No data"; no adapter is set, and the
		// progress dialog must be closed afterwards.
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("No data", ShadowToast.getTextOfLatestToast());
		assertNull(((Spinner) activity.findViewById(R.id.spinner_country)).getAdapter());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		fill(activity, "Ana", "ana@example.com", "");
		// Register still answers with the not-registered toast when the services cannot be
		// reached.
		waitUntil(() -> text(R.string.tag_user_no_registered).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void menuOpensAboutStoreAndShare() throws Exception {
		UserRegister activity = openWithServices();
		shadowOf(activity).clickMenuItem(R.id.action_about);
		assertEquals(About.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		shadowOf(activity).clickMenuItem(R.id.action_more_apps);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(text(R.string.url_playstore_spgtechnologies), store.getDataString());

		shadowOf(activity).clickMenuItem(R.id.action_share);
		// Share goes through a chooser, whose inner intent carries the share text.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(text(R.string.lbl_extra_text), share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
