// Host stand-in for an installed Play Store: answers the billing bind intent with the billing
// stand-in's service, as the store would on a device.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;

public class BillingStubApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
                new IInAppBillingService.Stub());
    }
}
