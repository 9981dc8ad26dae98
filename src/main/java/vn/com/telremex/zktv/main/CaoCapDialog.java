/*
 * Builds a dialog of fourteen ViewCaoCap buttons, each given a label, a normal drawable and a gray
 * drawable, plus three spacer layouts that the chinhMiDi button shows or hides. The caller must
 * set mainActivity before setupView runs, and may also set songInfo and listener3. setupView
 * copies button states from the buttons an earlier dialog left in mainActivity, or else derives
 * them from songInfo. It then stores its own buttons back into mainActivity for the next dialog. A
 * click on any other button passes its view id to listener3 and calls scheduleAutoDismiss.
 */
package vn.com.telremex.zktv.main;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.telremex.Dialog.ScoreLayout.BaseDialog;
import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.model.PlayerState;
import vn.com.telremex.types.MediaType;
import vn.com.telremex.application.MyApplication;

public final class CaoCapDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Must be non-null before setupView, which reads its caoCapView fields and then overwrites
     * them.
     */
    KTVMainActivity mainActivity;
    /**
     * Used to set up the buttons only when mainActivity holds no buttons from an earlier dialog;
     * if it is null too, the buttons keep whatever state setContent left.
     */
    PlayerState songInfo;
    /**
     * Receives the view id of each click except on chinhMiDi; when null, clicks only call
     * scheduleAutoDismiss.
     */
    IntValueListener listener3;
    private ViewCaoCap melodyGiam;
    private ViewCaoCap melodyTang;
    private ViewCaoCap tempoGiam;
    private ViewCaoCap tempoTang;
    private ViewCaoCap tone;
    private ViewCaoCap hoaAm;
    private ViewCaoCap macDinh;
    private ViewCaoCap chinhMiDi;
    private ViewCaoCap ngatTieng;
    private ViewCaoCap tamDung;
    private ViewCaoCap giamTone;
    private ViewCaoCap tangTone;
    private ViewCaoCap hatLai;
    private ViewCaoCap chamDiem;
    private View layoutSpace1;
    private RelativeLayout layoutSpace2;
    private LinearLayout layoutSpace3;
    private Context context3;
    /**
     * Starts true; setupView toggles it once, so a freshly built dialog opens with the three
     * spacers invisible.
     */
    private boolean visibilityToggle = true;

    public CaoCapDialog(Context context, Window window) {
        super(context, window);
        this.context3 = context;
    }

    /** Ẩn/hiện các layoutSpace (mỗi lần gọi đảo trạng thái). */
    private void toggleLayoutSpaces() {
        // Flips the flag and applies it to all three spacers: true shows them, and false makes
        // them INVISIBLE, which hides them but keeps their space in the layout.
        this.visibilityToggle = !this.visibilityToggle;
        boolean isVisible = this.visibilityToggle;
        if (isVisible) {
            this.layoutSpace1.setVisibility(View.VISIBLE);
            this.layoutSpace2.setVisibility(View.VISIBLE);
            this.layoutSpace3.setVisibility(View.VISIBLE);
        } else {
            this.layoutSpace1.setVisibility(View.INVISIBLE);
            this.layoutSpace2.setVisibility(View.INVISIBLE);
            this.layoutSpace3.setVisibility(View.INVISIBLE);
        }
        this.visibilityToggle = isVisible;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.ktv_dialog_caocap;
    }

    @Override
    protected final View setupView(View v) {
        // The root layout gets its own listener object rather than this dialog's onClick.
        v.findViewById(R.id.layout).setOnClickListener(new ButtonClickListener(this));
        this.layoutSpace1 = v.findViewById(R.id.layoutSpace1);
        this.layoutSpace2 = v.findViewById(R.id.layoutSpace2);
        this.layoutSpace3 = v.findViewById(R.id.layoutSpace3);
        this.melodyGiam = v.findViewById(R.id.melodyGiam);
        this.melodyTang = v.findViewById(R.id.melodyTang);
        this.tempoGiam = v.findViewById(R.id.tempoGiam);
        this.tempoTang = v.findViewById(R.id.tempoTang);
        this.tone = v.findViewById(R.id.tone);
        this.hoaAm = v.findViewById(R.id.hoaAm);
        this.macDinh = v.findViewById(R.id.macDinh);
        this.chinhMiDi = v.findViewById(R.id.chinhMiDi);
        this.ngatTieng = v.findViewById(R.id.ngatTieng);
        this.tamDung = v.findViewById(R.id.tamDung);
        this.giamTone = v.findViewById(R.id.giamTone);
        this.tangTone = v.findViewById(R.id.tangTone);
        this.hatLai = v.findViewById(R.id.hatLai);
        this.chamDiem = v.findViewById(R.id.chamDiem);
        // Each button gets its label, its normal drawable and the gray variant from the matching
        // _xam resource; the melody pair and the tempo pair each share one label.
        this.melodyGiam.setContent(this.context3.getResources().getString(R.string.ktv_caocap_1), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_melody_giam), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_melody_giam_xam));
        this.melodyTang.setContent(this.context3.getResources().getString(R.string.ktv_caocap_1), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_melody_tang), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_melody_tang_xam));
        this.tempoGiam.setContent(this.context3.getResources().getString(R.string.ktv_caocap_2), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_temp_giam), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_temp_giam_xam));
        this.tempoTang.setContent(this.context3.getResources().getString(R.string.ktv_caocap_2), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_temp_tang), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_temp_tang_xam));
        this.tone.setContent(this.context3.getResources().getString(R.string.ktv_caocap_3), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_tone), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_tone_xam));
        this.hoaAm.setContent(this.context3.getResources().getString(R.string.ktv_caocap_4), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_hoaam), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_hoaam_xam));
        this.macDinh.setContent(this.context3.getResources().getString(R.string.ktv_caocap_5), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_default), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_default_xam));
        this.chinhMiDi.setContent(this.context3.getResources().getString(R.string.ktv_caocap_6), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_midi), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_midi_xam));
        this.ngatTieng.setContent(this.context3.getResources().getString(R.string.ktv_caocap_7), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_mute), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_mute_xam));
        this.tamDung.setContent(this.context3.getResources().getString(R.string.ktv_caocap_8), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_pause), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_pause_xam));
        this.giamTone.setContent(this.context3.getResources().getString(R.string.ktv_caocap_9), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_key_giam), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_key_giam_xam));
        this.tangTone.setContent(this.context3.getResources().getString(R.string.ktv_caocap_10), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_key_tang), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_key_tang_xam));
        this.hatLai.setContent(this.context3.getResources().getString(R.string.ktv_main_5), this.context3.getResources().getDrawable(R.drawable.ktv_control_repeat), this.context3.getResources().getDrawable(R.drawable.ktv_control_repeat_xam));
        this.chamDiem.setContent(this.context3.getResources().getString(R.string.ktv_caocap_12), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_score), this.context3.getResources().getDrawable(R.drawable.ktv_caocap_score_xam));
        // All fourteen buttons send clicks to onClick, which tells them apart by view id.
        this.melodyGiam.setOnClickListener(this);
        this.melodyTang.setOnClickListener(this);
        this.tempoGiam.setOnClickListener(this);
        this.tempoTang.setOnClickListener(this);
        this.tone.setOnClickListener(this);
        this.hoaAm.setOnClickListener(this);
        this.macDinh.setOnClickListener(this);
        this.chinhMiDi.setOnClickListener(this);
        this.ngatTieng.setOnClickListener(this);
        this.tamDung.setOnClickListener(this);
        this.giamTone.setOnClickListener(this);
        this.tangTone.setOnClickListener(this);
        this.hatLai.setOnClickListener(this);
        this.chamDiem.setOnClickListener(this);
        // This dialog assigns all fourteen caoCapView fields together below, so a non-null
        // caoCapView8 is taken to mean an earlier dialog filled them. Their enable states and
        // their mute, play/pause, key, score, melody, tempo and tone values are then copied, so
        // the new dialog opens where the old one left off.
        if (this.mainActivity.caoCapView8 != null) {
            this.melodyGiam.setEnableView(this.mainActivity.caoCapView1.getStateView());
            this.melodyTang.setEnableView(this.mainActivity.caoCapView2.getStateView());
            this.tempoGiam.setEnableView(this.mainActivity.caoCapView3.getStateView());
            this.tempoTang.setEnableView(this.mainActivity.caoCapRight.getStateView());
            this.tone.setEnableView(this.mainActivity.caoCapView5.getStateView());
            this.hoaAm.setEnableView(this.mainActivity.caoCapTop.getStateView());
            this.macDinh.setEnableView(this.mainActivity.caoCapView7.getStateView());
            this.chinhMiDi.setEnableView(this.mainActivity.caoCapView8.getStateView());
            this.ngatTieng.setEnableView(this.mainActivity.caoCapBottom.getStateView());
            this.tamDung.setEnableView(this.mainActivity.caoCapView10.getStateView());
            this.giamTone.setEnableView(this.mainActivity.caoCapView11.getStateView());
            this.tangTone.setEnableView(this.mainActivity.caoCapView12.getStateView());
            this.hatLai.setEnableView(this.mainActivity.caoCapView13.getStateView());
            this.chamDiem.setEnableView(this.mainActivity.caoCapView14.getStateView());
            this.ngatTieng.setMute(this.mainActivity.caoCapBottom.getMute());
            this.tamDung.setPlayPause(this.mainActivity.caoCapView10.getPlayPause());
            this.giamTone.setKey(this.mainActivity.caoCapView11.getKey());
            this.chamDiem.setScoreView(this.mainActivity.caoCapView14.getScoreView());
            this.melodyGiam.setMelody(this.mainActivity.caoCapView1.getMelody());
            this.tempoGiam.setTempo(this.mainActivity.caoCapView3.getTempo());
            this.tone.setToneView(this.mainActivity.caoCapView5.getToneView());
        } else if (this.songInfo != null) {
            // songInfo.index is read as a MediaType ordinal. The value 7 skips the per-type block,
            // and any other value outside the enum's range makes values()[...] throw
            // ArrayIndexOutOfBoundsException.
            int mediaTypeOrdinal = this.songInfo.index;
            this.ngatTieng.setMute(this.songInfo.repeat);
            this.ngatTieng.setEnableView(0);
            this.chinhMiDi.setEnableView(4);
            this.tamDung.setEnableView(0);
            // Device type 6 with controlsLocked takes priority over the media type: chinhMiDi
            // stays at 4, every key, score, melody, tempo and tone button gets 4, and mute and
            // pause stay at 0.
            if (MyApplication.deviceType == 6 && MyApplication.controlsLocked) {
                this.ngatTieng.setEnableView(0);
                this.chinhMiDi.setEnableView(4);
                this.tamDung.setPlayPause(true);
                this.giamTone.setEnableView(4);
                this.tangTone.setEnableView(4);
                this.chamDiem.setEnableView(4);
                this.melodyGiam.setEnableView(4);
                this.melodyTang.setEnableView(4);
                this.tempoGiam.setEnableView(4);
                this.tempoTang.setEnableView(4);
                this.tone.setEnableView(4);
            } else if (mediaTypeOrdinal != 7) {
                this.chamDiem.setEnableView(0);
                this.melodyGiam.setEnableView(4);
                this.melodyTang.setEnableView(4);
                this.tempoGiam.setEnableView(4);
                this.tempoTang.setEnableView(4);
                this.tone.setEnableView(0);
                MediaType mt = MediaType.values()[mediaTypeOrdinal];
                // MIDI is the only type that opens the chinhMiDi, melody and tempo buttons, in
                // addition to both key buttons.
                if (mt == MediaType.MIDI) {
                    this.chinhMiDi.setEnableView(0);
                    this.giamTone.setEnableView(0);
                    this.tangTone.setEnableView(0);
                    this.melodyGiam.setEnableView(0);
                    this.melodyTang.setEnableView(0);
                    this.tempoGiam.setEnableView(0);
                    this.tempoTang.setEnableView(0);
                } else if (mt == MediaType.MP3) {
                    this.giamTone.setEnableView(0);
                    this.tangTone.setEnableView(0);
                } else if (mt == MediaType.SINGER) {
                    this.giamTone.setEnableView(0);
                    this.tangTone.setEnableView(0);
                } else if (mt == MediaType.VIDEO) {
                    this.giamTone.setEnableView(0);
                    this.tangTone.setEnableView(0);
                } else {
                    this.giamTone.setEnableView(4);
                    this.tangTone.setEnableView(4);
                    this.tone.setEnableView(4);
                }
            }
            if (this.songInfo.count != 0) {
                this.ngatTieng.setEnableView(0);
            }
            // These setters run after the branches above for every non-null songInfo, so this call
            // replaces the setPlayPause(true) of the locked branch. The PlayerState fields are
            // taken exactly as they are paired here.
            this.tamDung.setPlayPause(!this.songInfo.isTypeTwo());
            this.chamDiem.setScoreView(this.songInfo.volume);
            this.giamTone.setKey(this.songInfo.treble);
            this.melodyGiam.setMelody(this.songInfo.tempo);
            this.tempoGiam.setTempo(this.songInfo.tone);
            this.tone.setToneView(this.songInfo.pitch);
        }
        // Hands this dialog's buttons to mainActivity, so the next dialog copies their state
        // through the first branch above; the activity keeps these references until another dialog
        // replaces them.
        this.mainActivity.caoCapView1 = this.melodyGiam;
        this.mainActivity.caoCapView2 = this.melodyTang;
        this.mainActivity.caoCapView3 = this.tempoGiam;
        this.mainActivity.caoCapRight = this.tempoTang;
        this.mainActivity.caoCapView5 = this.tone;
        this.mainActivity.caoCapTop = this.hoaAm;
        this.mainActivity.caoCapView7 = this.macDinh;
        this.mainActivity.caoCapView8 = this.chinhMiDi;
        this.mainActivity.caoCapBottom = this.ngatTieng;
        this.mainActivity.caoCapView10 = this.tamDung;
        this.mainActivity.caoCapView11 = this.giamTone;
        this.mainActivity.caoCapView12 = this.tangTone;
        this.mainActivity.caoCapView13 = this.hatLai;
        this.mainActivity.caoCapView14 = this.chamDiem;
        // Flips visibilityToggle from its starting true to false, so the spacers start invisible;
        // it needs layoutSpace1 to 3 to have been found above.
        this.toggleLayoutSpaces();
        return v;
    }

    @Override
    protected final int getAutoDismissDelay() {
        // Returned to BaseDialog as the auto-dismiss delay.
        return 15000;
    }

    @Override
    protected final void onShown() {
    }

    @Override
    protected final void onHide() {
    }

    @Override
    public final void onClick(View view) {
        // The chinhMiDi button only shows or hides the spacers: it neither reports to listener3
        // nor calls scheduleAutoDismiss.
        if (view.getId() == R.id.chinhMiDi) {
            this.toggleLayoutSpaces();
        } else {
            if (this.listener3 != null) {
                this.listener3.onValueChanged(view.getId());
            }
            // Called even when listener3 is null.
            this.scheduleAutoDismiss();
        }
    }
}
