package app.news;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import elvotor.vikkynsnorth.noticias.Principal;
import elvotor.vikkynsnorth.noticias.R;

/**
 * Shows two policy texts with links and switches the shared banner on in onResume and off in onPause.
 */
public class PrivacyFragment extends Fragment {

    private View contentView;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.not_14_fragment, container, false);
        TextView textView = contentView.findViewById(R.id.tvclick01);
        // Without LinkMovementMethod the anchors parsed by Html.fromHtml are drawn but do not
        // respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(Html.fromHtml(getResources().getString(R.string.polpriv_link_01)));
        TextView textView2 = contentView.findViewById(R.id.tvclick02);
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
        textView2.setText(Html.fromHtml(getResources().getString(R.string.polpriv_link_02)));
        return contentView;
    }

    @Override
    public void onResume() {
        // The banner is a static view shared with other fragments, so it is set visible again each
        // time onResume runs here.
        super.onResume();

        //EXIBE O BANNER

        Principal.adFrame01.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPause() {
        super.onPause();

        //REMOVE O BANNER

        Principal.adFrame01.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
    }
}
