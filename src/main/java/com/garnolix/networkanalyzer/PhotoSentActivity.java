/*
 * Confirmation screen shown after a photo is sent. It starts the API with the stored key, adding
 * the client id when one is stored. It then binds the username header and wires the start-over
 * button to PhotoSentFinishListener.
 */
package com.garnolix.networkanalyzer;

import android.os.Bundle;
import android.view.View;

import com.garnolix.goti.R;
import com.garnolix.networkanalyzer.di.BaseActivity;
import com.garnolix.networkanalyzer.helper.AppConfig;
import com.garnolix.networkanalyzer.helper.HeaderBinder;
import com.garnolix.networkanalyzer.helper.GarnoLixHelper;

import java.util.UUID;

public class PhotoSentActivity extends BaseActivity {
    AppPreferences session;
    AppConfig appConfig;
    HeaderBinder headerController;
    GarnoLixHelper tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().injectPhotoSentActivity(this);
        setContentView(R.layout.activity_photo_sent);
        UUID clientId = session.getClientId();
        if(clientId != null) {
            tracker.initApiWithUuid(session.getApiKey(), clientId);
        }
        else {
            tracker.initApi(session.getApiKey());
        }

        // The header view comes from the layout set above, so setContentView must run before this
        // bind.
        headerController.bind(findViewById(R.id.header_username_wrapper));

        View takeMorePhotosButton = findViewById(R.id.start_over_button);
        takeMorePhotosButton.setOnClickListener(new PhotoSentFinishListener(this));
    }
}
