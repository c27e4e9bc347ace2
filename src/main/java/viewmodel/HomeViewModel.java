package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.json.JSONObject;

/**
 * Activity-scoped state of the home screens: the activity posts each config response, and the
 * home page observes it.
 */
public class HomeViewModel extends ViewModel {
    private final MutableLiveData<JSONObject> configResponse = new MutableLiveData<>();

    public MutableLiveData<JSONObject> getConfigResponse() {
        return configResponse;
    }
}
