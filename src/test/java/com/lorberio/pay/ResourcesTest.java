/*
 * Robolectric tests check that the app's packaged resources match what the manifest, strings,
 * colours and themes are expected to hold. Every test reads through the shared Application and
 * Resources fields. The image, raw-file and name tests walk the generated R nested classes by
 * reflection, so resources added later are covered without editing the tests.
 */
package com.lorberio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  /**
   * JUnit creates a new instance for each test method, so these fields are fetched again for every
   * test.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void startsFromManifest() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("com.lorberio.pay", app.getPackageName());
    assertEquals("Pay", info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void readsTextAndSettings() {
    assertEquals("Pay", app.getString(R.string.app_name));
    assertEquals("contain", app.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", app.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals("localhost", app.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void readsColoursAndAppliesThemes() {
    // The literals are packed ARGB ints whose top byte 0xff means fully opaque.
    assertEquals(0xff023c69, app.getColor(R.color.colorPrimary));
    assertEquals(0xffffffff, app.getColor(R.color.colorPrimaryDark));
    assertEquals(0xffe6f4fe, app.getColor(R.color.iconBackground));
    assertEquals(0xff005bac, app.getColor(R.color.notification_icon_color));
    assertEquals(0xfff2f2f2, app.getColor(R.color.splashscreen_background));

    // The position in this array becomes the TypedArray index: 0 is colorPrimary, 1 is
    // colorPrimaryDark and 2 is windowBackground. An unset attribute returns the default 0, which
    // fails the comparison.
    int[] attrs = {android.R.attr.colorPrimary, android.R.attr.colorPrimaryDark, android.R.attr.windowBackground};
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(R.style.AppTheme, true);
    TypedArray appTheme = theme.obtainStyledAttributes(attrs);
    assertEquals(app.getColor(R.color.colorPrimary), appTheme.getColor(0, 0));
    assertEquals(app.getColor(R.color.colorPrimaryDark), appTheme.getColor(1, 0));

    // A fresh theme keeps the splash style from layering over AppTheme, which could hide
    // attributes the splash style lacks.
    theme = res.newTheme();
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    TypedArray splash = theme.obtainStyledAttributes(attrs);
    assertEquals(app.getColor(R.color.colorPrimary), splash.getColor(0, 0));
    assertEquals(app.getColor(R.color.splashscreen_background), splash.getColor(2, 0));
  }

  @Test
  public void loadsImages() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      for (Field field : type.getFields()) {
        // The field name is the failure message, so a broken image is named, and getInt(null)
        // reads the static id.
        assertNotNull(field.getName(), app.getDrawable(field.getInt(null)));
      }
    }
  }

  @Test
  public void opensRawFiles() throws Exception {
    for (Field field : R.raw.class.getFields()) {
      try (InputStream in = res.openRawResource(field.getInt(null))) {
        // Reading every byte shows the content is readable and not only openable, and
        // try-with-resources closes the stream even when a read throws.
        in.readAllBytes();
      }
    }
  }

  @Test
  public void everyIdResolvesToItsName() throws Exception {
    for (Class<?> type : R.class.getClasses()) {
      for (Field field : type.getFields()) {
        // For the field app_name in R.string, the expected name is
        // "com.lorberio.pay:string/app_name".
        assertEquals("com.lorberio.pay:" + type.getSimpleName() + "/" + field.getName(), res.getResourceName(field.getInt(null)));
      }
    }
  }
}
