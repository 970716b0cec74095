package ro.ixnenia.android.startaxi.taximetrist.fragments;

import java.util.Arrays;
import java.util.Locale;

import ro.ixnenia.android.startaxi.taximetrist.AppData;
import unnamed.StringIds;

public final class WebMessagesFragment extends BaseWebFragment {
    @Override
    public String getUrl() {
        // String.format does not URL-encode, so values go in as they are; array order must match
        // session_key, lng, night.
        String format = String.format("https://assets.companyapp.example/driver/messages?session_key=%s&lng=%s&night=%s", Arrays.copyOf(new Object[]{AppData.INSTANCE.getSessionKey(), Locale.getDefault().getLanguage(), getString(StringIds.NIGHT_MODE)}, 3));
        return format;
    }
}
