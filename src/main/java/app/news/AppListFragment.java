package app.news;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import apps.AppsAdapter;
import dialogs.DialogFactory;
import model.AppItem;
import elvotor.vikkynsnorth.noticias.Principal;
import elvotor.vikkynsnorth.noticias.R;

public class AppListFragment extends Fragment implements AppsAdapter.OnItemClickListener{
    /**
     * Set in onAttach, which runs before onCreateView, so it is already filled by the time the
     * view exists.
     */
    private Context context;

    /**
     * Built in onCreateView from the hosting activity, so a new dialog is made each time the view
     * is recreated.
     */
    private Dialog loadingDialog;

    /**
     * Starts empty; setupRecycler passes this same list object to AppsAdapter.
     */
    private List<AppItem> apps = new ArrayList<>();
    private RecyclerView recyclerView;
    private AppsAdapter adapter;

    /**
     * Reads the recyclerView field, so it may only run after onCreateView has assigned it,
     * otherwise it throws a NullPointerException; passing `this` routes item taps to onItemClick.
     */
    private void setupRecycler() {
        adapter = new AppsAdapter(apps,this);
        recyclerView.setAdapter(adapter);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout when items change.
        recyclerView.setHasFixedSize(true);
        // A span count of 2 fills rows left to right: positions 0 and 1 share the first row, 2 and
        // 3 the second.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                2);
        recyclerView.setLayoutManager(layoutManager);
    }

    private View rootView; // View raiz

    // Variáveis de classe
    public static String titleText;
    /**
     * Static, so every instance shares both values; onCreateView resets them to empty strings each
     * time a view is built.
     */
    public static String subtitleText;

    @Override
    public void onItemClick(int position) {
        // Adapter positions start at 0, so itemNumber n reads resource linkapp with n-1 in two
        // digits: position 0 gives item 1 and linkapp00, position 14 gives item 15 and linkapp14.
        // Only items 1 to 15 have a block, so position 15 (item 16) or beyond matches nothing and
        // the tap does nothing. The checks are separate ifs, but one value can match only one of
        // them, so at most one block runs.
        int itemNumber = position + 1;

        if (itemNumber == 1) {
            // The market scheme is handled by an installed store app; when none can handle it,
            // startActivity throws ActivityNotFoundException, which the catch below uses.
            final Uri storeUri = Uri.parse("market://details?id=" + getString(R.string.linkapp00));
            Intent launchInPlayStore = new Intent(Intent.ACTION_VIEW, storeUri);
            // NO_HISTORY keeps the store screen off the back stack once the user leaves it.
            // NEW_DOCUMENT together with MULTIPLE_TASK opens it as a separate task each time
            // instead of reusing an earlier one.
            launchInPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(launchInPlayStore);
            } catch (ActivityNotFoundException exception) {
                // Same package id sent as a web URL for a browser; this call is outside any try,
                // so if nothing handles it either, the exception leaves onItemClick.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.linkapp00))));
            }
        }

        // Repeats item 1 with linkapp01; the fifteen blocks differ only in the item number and
        // resource id, so any change to the launch steps has to be made in each of them.
        if (itemNumber == 2) {
            final Uri storeUri = Uri.parse("market://details?id=" + getString(R.string.linkapp01));
            Intent launchInPlayStore = new Intent(Intent.ACTION_VIEW, storeUri);
            launchInPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(launchInPlayStore);
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.linkapp01))));
            }
        }

        if (itemNumber == 3) {
            final Uri storeUri = Uri.parse("market://details?id=" + getString(R.string.linkapp02));
            Intent launchInPlayStore = new Intent(Intent.ACTION_VIEW, storeUri);
            launchInPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(launchInPlayStore);
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.linkapp02))));
            }
        }

        if (itemNumber == 4) {
            final Uri storeUri = Uri.parse("market://details?id=" + getString(R.string.linkapp03));
            Intent launchInPlayStore = new Intent(Intent.ACTION_VIEW, storeUri);
            launchInPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(launchInPlayStore);
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.linkapp03))));
            }
        }

        if (itemNumber == 5) {
            final Uri storeUri = Uri.parse("market://details?id=" + getString(R.string.linkapp04));
            Intent launchInPlayStore = new Intent(Intent.ACTION_VIEW, storeUri);
            launchInPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(launchInPlayStore);
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.linkapp04))));
            }
        }

        if (itemNumber == 6) {
            final Uri storeUri = Uri.parse("market://details?id=" + getString(R.string.linkapp05));
            Intent launchInPlayStore = new Intent(Intent.ACTION_VIEW, storeUri);
            launchInPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(launchInPlayStore);
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.linkapp05))));
            }
        }

        if (itemNumber == 7) {
            final Uri storeUri = Uri.parse("market://details?id=" + getString(R.string.linkapp06));
            Intent launchInPlayStore = new Intent(Intent.ACTION_VIEW, storeUri);
            launchInPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(launchInPlayStore);
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.linkapp06))));
            }
        }

        if (itemNumber == 8) {
            final Uri storeUri = Uri.parse("market://details?id=" + getString(R.string.linkapp07));
            Intent launchInPlayStore = new Intent(Intent.ACTION_VIEW, storeUri);
            launchInPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(launchInPlayStore);
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.linkapp07))));
            }
        }

        if (itemNumber == 9) {
            final Uri storeUri = Uri.parse("market://details?id=" + getString(R.string.linkapp08));
            Intent launchInPlayStore = new Intent(Intent.ACTION_VIEW, storeUri);
            launchInPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(launchInPlayStore);
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.linkapp08))));
            }
        }

        if (itemNumber == 10) {
            final Uri storeUri = Uri.parse("market://details?id=" + getString(R.string.linkapp09));
            Intent launchInPlayStore = new Intent(Intent.ACTION_VIEW, storeUri);
            launchInPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(launchInPlayStore);
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.linkapp09))));
            }
        }

        if (itemNumber == 11) {
            final Uri storeUri = Uri.parse("market://details?id=" + getString(R.string.linkapp10));
            Intent launchInPlayStore = new Intent(Intent.ACTION_VIEW, storeUri);
            launchInPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(launchInPlayStore);
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.linkapp10))));
            }
        }

        if (itemNumber == 12) {
            final Uri storeUri = Uri.parse("market://details?id=" + getString(R.string.linkapp11));
            Intent launchInPlayStore = new Intent(Intent.ACTION_VIEW, storeUri);
            launchInPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(launchInPlayStore);
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.linkapp11))));
            }
        }

        if (itemNumber == 13) {
            final Uri storeUri = Uri.parse("market://details?id=" + getString(R.string.linkapp12));
            Intent launchInPlayStore = new Intent(Intent.ACTION_VIEW, storeUri);
            launchInPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(launchInPlayStore);
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.linkapp12))));
            }
        }

        if (itemNumber == 14) {
            final Uri storeUri = Uri.parse("market://details?id=" + getString(R.string.linkapp13));
            Intent launchInPlayStore = new Intent(Intent.ACTION_VIEW, storeUri);
            launchInPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(launchInPlayStore);
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.linkapp13))));
            }
        }

        // Last handled entry: item 15 maps to linkapp14.
        if (itemNumber == 15) {
            final Uri storeUri = Uri.parse("market://details?id=" + getString(R.string.linkapp14));
            Intent launchInPlayStore = new Intent(Intent.ACTION_VIEW, storeUri);
            launchInPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(launchInPlayStore);
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getString(R.string.linkapp14))));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; true would add it twice.
        View view = inflater.inflate(R.layout.not_11_fragment, container, false);
        // requireActivity throws IllegalStateException when the fragment is not attached; during
        // onCreateView it always is.
        loadingDialog = DialogFactory.createLoadingDialog(requireActivity());
        this.rootView = view; // Armazena a view raiz

        // Inicialização do RecyclerView
        RecyclerView recyclerView = view.findViewById(R.id.recycler_apps);
        // Kept in a field because setupRecycler reads it from there, not from a parameter.
        this.recyclerView = recyclerView;

        // Both statics are cleared on every view creation, overwriting whatever another instance
        // or class last put in them.
        titleText = "";

        subtitleText = "";

        // Must stay after the recyclerView assignment above, since setupRecycler reads that field.
        setupRecycler();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach, so the field is set before any base-class attach work
        // runs.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // Only calls super; the context field is left in place and still refers to the detached
        // context.
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Principal.adFrame01 is static. onResume shows it and onPause hides it, so the fragment that ran
        // either method last decides whether it is visible.
        Principal.adFrame01.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();

        // GONE also removes the frame from layout, so its space is released while the fragment is
        // paused, unlike INVISIBLE.
        Principal.adFrame01.setVisibility(View.GONE);
    }
}
