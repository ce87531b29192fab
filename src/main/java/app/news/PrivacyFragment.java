package app.news;

import android.app.AlertDialog;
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
 * Shows two policy texts with links and switches the shared banner on in K0 and off in u0.
 */
public class PrivacyFragment extends Fragment {

    private View contentView;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.not_14_fragment, container, false);
        TextView textView = (TextView) contentView.findViewById(R.id.tvclick01);
        // Without LinkMovementMethod the anchors parsed by Html.fromHtml are drawn but do not
        // respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(Html.fromHtml(O().getString(R.string.polpriv_link_01)));
        TextView textView_2 = (TextView) contentView.findViewById(R.id.tvclick02);
        textView_2.setMovementMethod(LinkMovementMethod.getInstance());
        textView_2.setText(Html.fromHtml(O().getString(R.string.polpriv_link_02)));
        AlertDialog alerta = new AlertDialog.Builder(o()).create();
        return contentView;
    }

    @Override
    public void K0() {
        // The banner is a static view shared with other fragments, so it is set visible again each
        // time K0 runs here.
        super.K0();

        //EXIBE O BANNER

        Principal.bannerView.setVisibility(View.VISIBLE);

    }

    @Override
    public void u0() {
        super.u0();

        //REMOVE O BANNER

        Principal.bannerView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
    }
}
