/*
 * Base fragment whose view is built from annotations: onCreateView inflates the layout id given by
 * the class's FragmentLayout annotation, assigns each public field marked ViewId the matching view
 * from that layout, passes the root to the injected translator, and only then calls the subclass's
 * onViewReady. Subclasses can therefore use their view fields and getRootView inside onViewReady
 * but not before it.
 */
package com.garnolix.networkanalyzer.intercept;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolix.networkanalyzer.custom.FragmentLayout;
import com.garnolix.networkanalyzer.custom.ViewId;
import com.garnolix.networkanalyzer.helper.AppConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public abstract class AnnotatedFragment extends androidx.fragment.app.Fragment {

    /**
     * Set by AnnotatedFragmentInjector before the view is created, since onCreateView dereferences
     * it.
     */
    AppConfig translator;

    private View rootView;

    public View getRootView() {
        return rootView;
    }

    public abstract void onViewReady();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout comes from the class annotation, the views from the annotated public fields
        int layout = 0;
        final Annotation[] classAnnotations = getClass().getAnnotations();
        for (Annotation annotation: classAnnotations) {
            if (annotation instanceof FragmentLayout) {
                layout = ((FragmentLayout) annotation).id();
            }
        }

        rootView = inflater.inflate(layout, container, false);

        // getFields lists public fields only, inherited ones included, so a non-public field
        // marked ViewId is left null.
        for (Field field: getClass().getFields()) {
            final Annotation[] annotations = field.getAnnotations();
            for (Annotation annotation: annotations) {

                if (!(annotation instanceof ViewId)) {
                    continue;
                }

                try {
                    field.set(this, rootView.findViewById(((ViewId) annotation).id()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        // translator must already be injected; the cast assumes the layout root is a ViewGroup.
        translator.translateViews((ViewGroup) rootView);

        onViewReady();

        return rootView;
    }
}
