/*
 * Turns each control-panel tap into a device command. The handler reads the current setting from
 * one of the activity's caoCapView widgets, steps it, and then caps it or wraps it. It sends the
 * result through MyApplication.sendCommand and reports it with showCommandToast. It keeps no state
 * of its own, because the values it steps always come from the views. The only thing it writes
 * back is the activity's lastHoaAmTime throttle. MyApplication.connectionType is static and is
 * read again on every tap, so a mode change takes effect on the next tap.
 */
package vn.com.telremex.zktv.main;

import java.util.List;

import vn.com.hanhphuc.karremote.R;
import vn.com.telremex.types.MediaType;
import vn.com.telremex.application.MyApplication;

/**
 * Handles taps on the control panel. In connectionType 0 each button sends an absolute value computed
 * from the view's current state and shows it in the toast. In any other mode it sends a fixed
 * command byte with no value and shows only the button label.
 */
final class ControlClickHandler implements IntValueListener {
    /**
     * Supplies the current values from its views and the toast icons and labels from its
     * resources, and holds the time of the last accepted hoaAm press.
     */
    final KTVMainActivity activity;

    ControlClickHandler(KTVMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Every case ends in return, so one tap sends at most one command, or two in the hoaAm case.
     * Tags without a case fall to default and do nothing.
     */
    @Override
    public final void onValueChanged(int tag) {
        switch (tag) {
            case R.id.melodyGiam:
                // The new value is the shown value minus one, floored at 0. For example, a shown
                // value of 0 gives -1, which becomes 0, so 0 is sent again.
                int melody = this.activity.caoCapView1.getMelody() - 1;
                if (melody < 0) {
                    melody = 0;
                }
                // In connectionType 0 the number sent is also added to the toast after " : ".
                // Other modes send byte 20 with no value, so both melody buttons send the same
                // byte and differ only in their toast.
                if (MyApplication.connectionType == 0) {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 21, melody);
                    this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_melody_giam), this.activity.getResources().getString(R.string.ktv_caocap_1a) + " : " + melody);
                    return;
                } else {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 20);
                    this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_melody_giam), this.activity.getResources().getString(R.string.ktv_caocap_1a));
                    return;
                }
            case R.id.melodyTang:
                // The value is capped, not wrapped. A shown value of 10 gives 11, which becomes
                // 10, so the top value is sent again.
                int melody2 = this.activity.caoCapView1.getMelody() + 1;
                if (melody2 > 10) {
                    melody2 = 10;
                }
                if (MyApplication.connectionType == 0) {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 21, melody2);
                    this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_melody_tang), this.activity.getResources().getString(R.string.ktv_caocap_1b) + " : " + melody2);
                    return;
                } else {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 20);
                    this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_melody_tang), this.activity.getResources().getString(R.string.ktv_caocap_1b));
                    return;
                }
            case R.id.tempoGiam:
                // Tempo runs from -4 to 4. A shown value of -4 gives -5, which becomes 0, so
                // pressing decrease at the bottom lands on the middle value.
                int tempo = this.activity.caoCapView3.getTempo() - 1;
                // Below the lowest step the tempo goes back to 0
                if (tempo < -4) {
                    tempo = 0;
                }
                // Outside connectionType 0, both tempo buttons send byte 18 with no value.
                if (MyApplication.connectionType == 0) {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 6, tempo);
                    this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_temp_giam), this.activity.getResources().getString(R.string.ktv_caocap_2a) + " : " + tempo);
                    return;
                } else {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 18);
                    this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_temp_giam), this.activity.getResources().getString(R.string.ktv_caocap_2a));
                    return;
                }
            case R.id.tempoTang:
                // A shown value of 4 gives 5, which becomes 0. A shown value of 3 gives 4, which
                // is kept.
                int tempo2 = this.activity.caoCapView3.getTempo() + 1;
                // Above the highest step the tempo goes back to 0
                if (tempo2 > 4) {
                    tempo2 = 0;
                }
                if (MyApplication.connectionType == 0) {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 6, tempo2);
                    this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_temp_tang), this.activity.getResources().getString(R.string.ktv_caocap_2b) + " : " + tempo2);
                    return;
                } else {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 18);
                    this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_temp_tang), this.activity.getResources().getString(R.string.ktv_caocap_2b));
                    return;
                }
            case R.id.tone:
                // The tone values are 0, 1 and 2. A shown value of 2 gives 3, which wraps to 0.
                // Outside connectionType 0, byte 22 goes out with no value and the toast shows the
                // bare label.
                int tone = this.activity.caoCapView5.getToneView() + 1;
                // Cycles through the three tone modes
                if (tone > 2) {
                    tone = 0;
                }
                if (MyApplication.connectionType == 0) {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 20, tone);
                    String toneLogTag = this.activity.logTag;
                    String toneLog = "value = " + tone;
                    // The toast follows the value sent. A value of 1 picks tone_nu and its icon, 2
                    // picks tone_nam, and 0 picks tone_man_nu with the plain tone icon.
                    if (tone == 1) {
                        this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_tone_nu), this.activity.getResources().getString(R.string.ktv_caocap_3) + " : " + this.activity.getResources().getString(R.string.tone_nu));
                        return;
                    } else if (tone == 2) {
                        this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_tone_nam), this.activity.getResources().getString(R.string.ktv_caocap_3) + " : " + this.activity.getResources().getString(R.string.tone_nam));
                        return;
                    } else {
                        this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_tone), this.activity.getResources().getString(R.string.ktv_caocap_3) + " : " + this.activity.getResources().getString(R.string.tone_man_nu));
                        return;
                    }
                } else {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 22);
                    this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_tone), this.activity.getResources().getString(R.string.ktv_caocap_3));
                    return;
                }
            case R.id.hoaAm:
                // The press is handled only when the playlist size is not 99 and more than 3000 ms
                // have passed since the last accepted press. A press 2500 ms after the last one
                // does nothing and does not restart the window.
                if (((MyApplication) this.activity.getApplication()).getPlaylist().size() != 99 && System.currentTimeMillis() - this.activity.lastHoaAmTime > 3000) {
                    // The toast and the new timestamp are set before any song checks. So an
                    // accepted press is always shown and always starts a new 3000 ms window, even
                    // when no type change follows.
                    this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_hoaam), this.activity.getResources().getString(R.string.ktv_caocap_4));
                    this.activity.lastHoaAmTime = System.currentTimeMillis();
                    try {
                        // Only MIDI songs are handled. A null currentSong, or an index outside
                        // MediaType.values(), throws an exception; the catch below swallows it, so
                        // nothing is sent and no error is shown.
                        if (MediaType.values()[KTVMainActivity.currentSong.index] == MediaType.MIDI) {
                            String curName = KTVMainActivity.currentSong.label;
                            int curIdSong = KTVMainActivity.currentSong.count;
                            int curTypeABC = KTVMainActivity.currentSong.position;
                            // The available types are looked up from the song's count and label.
                            // With fewer than two types there is nothing to switch to, and the tap
                            // ends after the toast.
                            List<Integer> types = MyApplication.getAbcTypes(curIdSong, curName);
                            if (types.size() >= 2) {
                                // Example: types [1, 3] give minType 1 and maxType 3.
                                int minType = Integer.MAX_VALUE;
                                int maxType = 0;
                                for (Integer type : types) {
                                    if (type.intValue() > maxType) {
                                        maxType = type.intValue();
                                    }
                                    if (type.intValue() < minType) {
                                        minType = type.intValue();
                                    }
                                }
                                // Switch to the next available type, wrapping around to the lowest
                                if (curTypeABC >= minType && curTypeABC <= maxType) {
                                    // Take types [1, 3]. A current type of 1 tries 2, which is
                                    // absent, then 3, so 3 is applied. A current type of 3 tries
                                    // 4, which is above maxType, so it wraps to 1. A current type
                                    // outside minType to maxType, such as 0, sends nothing.
                                    int newTypeABC = curTypeABC + 1;
                                    while (newTypeABC <= maxType && !types.contains(Integer.valueOf(newTypeABC))) {
                                        newTypeABC++;
                                    }
                                    // A gap at the top of the list also wraps. For types [1, 2, 5]
                                    // with current 2, the search passes 3 and 4 and reaches 5.
                                    // With current 5 it passes 6, which is above maxType, and
                                    // falls back to 1.
                                    if (newTypeABC > maxType) {
                                        newTypeABC = minType;
                                    }
                                    ((MyApplication) this.activity.getApplication()).changeSongType(curIdSong, newTypeABC, -1);
                                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 2, 0);
                                    return;
                                }
                            }
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    return;
                }
            case R.id.hatLai:
                // When replay needs confirmation, nothing is sent from here; the dialog opens with
                // code 4 in connectionType 0 and code 5 in other modes. Without confirmation, mode
                // 0 sends byte 17 with value 0 and other modes send byte 28 with no value, and
                // both show the same toast.
                if (MyApplication.confirmReplay) {
                    if (MyApplication.connectionType == 0) {
                        this.activity.showConfirmDialog(this.activity.getResources().getString(R.string.confirm_3) + "?", "", 4);
                        return;
                    }
                    this.activity.showConfirmDialog(this.activity.getResources().getString(R.string.confirm_3) + "?", "", 5);
                    return;
                } else if (MyApplication.connectionType == 0) {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 17, 0);
                    this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_repeat), this.activity.getResources().getString(R.string.ktv_main_5));
                    return;
                } else {
                    String repeatLogTag = this.activity.logTag;
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 28);
                    this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_repeat), this.activity.getResources().getString(R.string.ktv_main_5));
                    return;
                }
            case R.id.macDinh:
                // The reset is sent only in connectionType 0. In other modes the tap sends nothing
                // and shows no toast.
                if (MyApplication.connectionType == 0) {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 23, 0);
                    this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_default), this.activity.getResources().getString(R.string.ktv_caocap_5));
                    return;
                }
                return;
            case R.id.ngatTieng:
                // Nothing happens while caoCapBottom is null.
                if (this.activity.caoCapBottom != null) {
                    // muteState is 0 when the view shows muted. The value sent equals the shown
                    // state as 1 or 0. Shown as muted, it sends 1 and shows ktv_caocap_7b. Shown
                    // as unmuted, it sends 0 and shows ktv_caocap_7.
                    int muteState = this.activity.caoCapBottom.getMute() ? 0 : 1;
                    // In other modes, byte 15 goes out with no value, and the toast always uses
                    // ktv_caocap_7 whatever the view shows.
                    if (MyApplication.connectionType == 0) {
                        ((MyApplication) this.activity.getApplication()).sendCommand((byte) 19, muteState == 0 ? 1 : 0);
                        if (muteState != 0) {
                            this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_mute), this.activity.getResources().getString(R.string.ktv_caocap_7));
                            return;
                        } else {
                            this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_mute), this.activity.getResources().getString(R.string.ktv_caocap_7b));
                            return;
                        }
                    } else {
                        ((MyApplication) this.activity.getApplication()).sendCommand((byte) 15);
                        this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_mute), this.activity.getResources().getString(R.string.ktv_caocap_7));
                        return;
                    }
                } else {
                    return;
                }
            case R.id.tamDung:
                // Nothing happens while caoCapView10 is null.
                if (this.activity.caoCapView10 != null) {
                    // When getPlayPause() is false, pauseState is 1: byte 3 is sent with 0, and
                    // the play icon is shown with ktv_caocap_8b. When it is true: byte 1 is sent
                    // with 0, and the pause icon is shown with ktv_caocap_8. Other modes send byte
                    // 23 with no value and show ktv_caocap_8c.
                    int pauseState = this.activity.caoCapView10.getPlayPause() ? 0 : 1;
                    if (MyApplication.connectionType == 0) {
                        if (pauseState != 0) {
                            ((MyApplication) this.activity.getApplication()).sendCommand((byte) 3, 0);
                        } else {
                            ((MyApplication) this.activity.getApplication()).sendCommand((byte) 1, 0);
                        }
                        if (pauseState != 0) {
                            this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_play), this.activity.getResources().getString(R.string.ktv_caocap_8b));
                            return;
                        } else {
                            this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_pause), this.activity.getResources().getString(R.string.ktv_caocap_8));
                            return;
                        }
                    } else {
                        ((MyApplication) this.activity.getApplication()).sendCommand((byte) 23);
                        this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_pause), this.activity.getResources().getString(R.string.ktv_caocap_8c));
                        return;
                    }
                } else {
                    return;
                }
            case R.id.giamTone:
                // The key runs from -6 to 6. A shown value of -6 gives -7, which becomes 0.
                int key = this.activity.caoCapView11.getKey() - 1;
                // Below the lowest key the value goes back to 0
                if (key < -6) {
                    key = 0;
                }
                // Outside connectionType 0, the two key buttons send different bytes: 17 to lower
                // and 16 to raise. This is unlike the melody and tempo pairs, which each share one
                // byte.
                if (MyApplication.connectionType == 0) {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 8, key);
                    this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_key_giam), this.activity.getResources().getString(R.string.ktv_caocap_9) + " : " + key);
                    return;
                } else {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 17);
                    this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_key_giam), this.activity.getResources().getString(R.string.ktv_caocap_9));
                    return;
                }
            case R.id.tangTone:
                // A shown value of 6 gives 7, which becomes 0. A shown value of 5 gives 6, which
                // is kept.
                int key2 = this.activity.caoCapView11.getKey() + 1;
                // Above the highest key the value goes back to 0
                if (key2 > 6) {
                    key2 = 0;
                }
                if (MyApplication.connectionType == 0) {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 8, key2);
                    this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_key_tang), this.activity.getResources().getString(R.string.ktv_caocap_10) + " : " + key2);
                    return;
                } else {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 16);
                    this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_key_tang), this.activity.getResources().getString(R.string.ktv_caocap_10));
                    return;
                }
            case R.id.chamDiem:
                // The score values 0, 1 and 2 wrap like tone does: a shown value of 2 gives 3,
                // which becomes 0.
                int scoreView = this.activity.caoCapView14.getScoreView() + 1;
                if (scoreView > 2) {
                    scoreView = 0;
                }
                // The toast follows the value sent. A value of 1 pairs the score icon with
                // ktv_caocap_12b, 2 pairs score_pro with 12c, and 0 pairs score_tat with 12a.
                // Other modes send byte 25 with no value.
                if (MyApplication.connectionType == 0) {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 18, scoreView);
                    if (scoreView == 1) {
                        this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_score), this.activity.getResources().getString(R.string.ktv_caocap_12) + " : " + this.activity.getResources().getString(R.string.ktv_caocap_12b));
                        return;
                    } else if (scoreView == 2) {
                        this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_score_pro), this.activity.getResources().getString(R.string.ktv_caocap_12) + " : " + this.activity.getResources().getString(R.string.ktv_caocap_12c));
                        return;
                    } else {
                        this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_score_tat), this.activity.getResources().getString(R.string.ktv_caocap_12) + " : " + this.activity.getResources().getString(R.string.ktv_caocap_12a));
                        return;
                    }
                } else {
                    ((MyApplication) this.activity.getApplication()).sendCommand((byte) 25);
                    this.activity.showCommandToast(this.activity.getResources().getDrawable(R.drawable.ktv_caocap_score), this.activity.getResources().getString(R.string.ktv_caocap_12));
                    return;
                }
            case R.id.chinhMiDi:
                String midiLogTag = this.activity.logTag;
                return;
            default:
                return;
        }
    }
}
