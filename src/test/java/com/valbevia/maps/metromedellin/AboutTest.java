/*
 * Robolectric tests of the About screen's texts, its up navigation and each button's outgoing
 * intent. Each click goes through click, which returns the intent the button started, or null when
 * it only showed a toast. chosen additionally unwraps a chooser, and install adds a package to
 * Robolectric's package manager so app-specific branches can be reached.
 */
package com.valbevia.maps.metromedellin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	/**
	 * JUnit makes a new instance per test, so every test gets a freshly created, started and
	 * resumed activity and an empty record of started intents.
	 */
	private final About about = Robolectric.buildActivity(About.class).setup().get();

	private Intent click(int id) {
		about.findViewById(id).performClick();
		// Reading the next started intent also consumes it, so a later click is judged on its own
		// intent only.
		return shadowOf(about).getNextStartedActivity();
	}

	private Intent chosen(int id) {
		Intent chooser = click(id);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser action is checked first, so a button that skips the chooser fails here with
		// a clear message rather than a null inner intent.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Robolectric's package manager knows only packages installed this way, so before this
		// call the screen sees the messaging apps as absent.
		shadowOf(about.getPackageManager()).installPackage(info);
	}

	@Test
	public void showsDescriptionVersionAndLinkAndGoesUpToRegistration() {
		// The subtitle is the description string, a line break, then "v " and the version name
		// 1.2.
		assertEquals(about.getString(R.string.label_app_description) + "\nv 1.2", ((TextView) about.findViewById(R.id.tv_subtitle)).getText().toString());
		Spanned link = (Spanned) ((TextView) about.findViewById(R.id.tv_link_web)).getText();
		assertEquals(about.getString(R.string.label_website), link.toString());
		// Exactly one underline span and one URL span means the whole link text is styled and
		// clickable once, not twice.
		assertEquals(1, link.getSpans(0, link.length(), UnderlineSpan.class).length);
		assertEquals(1, link.getSpans(0, link.length(), URLSpan.class).length);

		// The up flag is tested with a bit mask, since the display options also hold other flags.
		assertTrue((about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertEquals(UserRegister.class.getName(), about.getSupportParentActivityIntent().getComponent().getClassName());
	}

	@Test
	public void feedbackMailsSupportWithNetworkAndWarnsWithout() {
		Intent mail = chosen(R.id.ibFeedback);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@feedback.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
		assertTrue(subject, subject.contains(about.getString(R.string.app_name)) && subject.contains("1.2"));

		ConnectivityManager manager = (ConnectivityManager) about.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types are cleared, and the assertions below require the feedback button
		// then to start nothing and to toast instead.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertNull(click(R.id.ibFeedback));
		assertEquals(about.getString(R.string.lbl_feedback_not_network), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void whatsAppOnlyWhenInstalled() {
		// The fixed English toast text is what the screen shows when WhatsApp is absent, the
		// default state in a fresh test.
		assertNull(click(R.id.ib_feedback_whatsapp));
		assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());

		install("com.whatsapp");
		Intent chat = chosen(R.id.ib_feedback_whatsapp);
		assertEquals(Intent.ACTION_SENDTO, chat.getAction());
		// The smsto scheme with the support number, together with the package below, sends the
		// chat straight to WhatsApp.
		assertEquals("smsto:" + about.getString(R.string.user_number), chat.getDataString());
		assertEquals("com.whatsapp", chat.getPackage());
		assertEquals(about.getString(R.string.lbl_hello), chat.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void telegramAndLearnMoreOpenTelegramLinks() {
		Intent profile = click(R.id.ib_feedback_telegram);
		assertEquals(Intent.ACTION_VIEW, profile.getAction());
		assertEquals("http://telegram.me/" + about.getString(R.string.user_profile), profile.getDataString());
		// Without Telegram installed the link carries no package, so any browser may open it; once
		// Telegram is installed, the channel link targets that app.
		assertNull(profile.getPackage());

		install("org.telegram.messenger");
		Intent channel = click(R.id.ib_learn_more);
		assertEquals("http://telegram.me/" + about.getString(R.string.label_channel), channel.getDataString());
		assertEquals("org.telegram.messenger", channel.getPackage());
	}

	@Test
	public void donateTwitterAndLinkedInOpenTheirUrls() {
		// The two arrays are parallel: buttons[i] must open the URL held in urls[i].
		int[] buttons = {R.id.ib_donate, R.id.ib_twitter, R.id.ib_linkedin};
		int[] urls = {R.string.label_donate_paypal, R.string.url_twitter, R.string.url_linkedin_company};
		for (int i = 0; i < buttons.length; i++) {
			Intent view = click(buttons[i]);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(about.getString(urls[i]), view.getDataString());
		}
	}

	@Test
	public void iconShowsAnimatedDialog() {
		about.findViewById(R.id.iv_ic_launcher).performClick();
		// The icon's click shows a dialog and starts no intent, so it is read back from
		// ShadowDialog instead.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View content = dialog.getWindow().getDecorView();
		// The app name must appear as text and as a content description, and the attention name as
		// text, somewhere in the dialog's view tree.
		assertTrue(has(content, about.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT));
		assertTrue(has(content, about.getString(R.string.app_name_attention), View.FIND_VIEWS_WITH_TEXT));
		assertTrue(has(content, about.getString(R.string.app_name), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION));
	}

	/**
	 * findViewsWithText matches case-insensitively on contained text, so the searched string can
	 * sit inside a longer label.
	 */
	private static boolean has(View view, String text, int flag) {
		ArrayList<View> found = new ArrayList<>();
		view.findViewsWithText(found, text, flag);
		return !found.isEmpty();
	}
}
