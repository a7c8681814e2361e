/*
 * Builds the exhibitor screen in code: a search box, a Refresh button, a hidden spinner and a list
 * of firm names stacked vertically. All of them are driven by one BravanoViewModel over the
 * default Realm and this activity's WorkManager. List updates from the view model replace the
 * rows, and its loading flag shows or hides the spinner. Search edits request a filtered list, the
 * button requests a forced download, and creation requests an unforced download plus the full
 * list.
 */
package app.bravano;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.work.WorkManager;

import io.realm.Realm;

import java.util.Objects;

import model.Exhibitor;

public final class BravanoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BravanoViewModel viewModel = new BravanoViewModel(Realm.getDefaultInstance(), WorkManager.getInstance(this));
        EditText search = new EditText(this);
        Button refresh = new Button(this);
        refresh.setText("Refresh");
        ProgressBar progress = new ProgressBar(this);
        progress.setVisibility(View.GONE);
        ArrayAdapter<String> firms = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(firms);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The children sit at indexes 0 to 3 in this order, and BravanoTest and BravanoLauncher
        // reach them that way through getChildAt.
        layout.addView(search);
        layout.addView(refresh);
        layout.addView(progress);
        layout.addView(list);
        setContentView(layout);
        viewModel.getBravano().observeForever(update -> {
            // Clearing first makes each update replace the rows instead of appending to them; a
            // null firm becomes an empty row through Objects.toString's fallback.
            firms.clear();
            for (Exhibitor exhibitor : update.getList()) {
                firms.add(Objects.toString(exhibitor.getFirm(), ""));
            }
        });
        viewModel.getLoadingState().observeForever(loading -> progress.setVisibility(loading ? View.VISIBLE : View.GONE));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                viewModel.loadBravano(text.toString());
            }
        });
        refresh.setOnClickListener(view -> viewModel.startDownloadWorker(true));
        // Without force, the worker keeps any stored exhibitors and downloads nothing.
        viewModel.startDownloadWorker(false);
        viewModel.loadAllBravano();
    }
}
