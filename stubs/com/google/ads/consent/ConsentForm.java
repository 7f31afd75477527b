// Stand-in for Google's consent SDK, which no registry serves: the form is a plain list of the
// options the builder offered, and like the SDK it answers on the main thread.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;
    private final List<ConsentStatus> options;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        options = builder.options;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormLoaded();
            }
        });
    }

    /** The player's pick closes the form with that status. */
    public void show() {
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = options.get(i).name();
        }
        new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // userPrefersAdFree is always false in this stub, which has no ad-free option; the
                // SDK's builder offers one.
                listener.onConsentFormClosed(options.get(which), false);
            }
        }).show();
        listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener = new ConsentFormListener() {
        };
        private final List<ConsentStatus> options = new ArrayList<>();

        /**
         * The privacy policy URL is ignored in this stub; the SDK's form links to it.
         */
        public Builder(Context context, URL privacyPolicyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            options.add(ConsentStatus.PERSONALIZED);
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            options.add(ConsentStatus.NON_PERSONALIZED);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
