/*
 * Runs the music service settings screen: the account name, an explicit-content switch, and two
 * switches shown only when the manager reports the matching capability. The explicit switch asks
 * for confirmation in a dialog before sending the value to the player manager. If the dialog is
 * cancelled or the call fails, the switch is flipped back, and ignoreChange makes the listener
 * skip that flip. The other two switches write straight to the manager, tell the player manager,
 * and clear the manager's cache. setListeners also syncs the switches with stored state after
 * attaching its listeners, using views that findViews creates.
 */
package com.zentalia.lpmsamazonmusicui.page;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.utils.UiUtils;

import callback.UserInfoCallback;

import res.ViewIds;
import res.LayoutIds;
import res.StringIds;

import adapter.DetailAdapter;

import amazon.music.BelreNoManager;
import amazon.music2.AmazonAuthManager;
import core.AppContext;
import core.MusicServiceCallback;
import app.async.CompletionCallback;
import app.async.CancelListener;
import belreno.AmazonItemUtils;
import app.ui.nav.FragmentNavigator;

public class FragAMSettings extends FragAMBase {
   private ImageView backButton;
   private TextView titleView;
   private Switch primeSwitch;
   private View extraSection;
   private Switch sharingSwitch;
   private View switchSection;
   private Switch notificationSwitch;
   private TextView descView;
   private TextView userNameView;
   private TextView subtitleView;
   private TextView accountButton;
   private DetailAdapter listener;
   // Set when the switch is changed from code, so the next callback is skipped
   private boolean ignoreChange;
   /**
    * Main-looper handler used to revert the explicit switch from the completion callback.
    */
   private Handler mainHandler = new Handler(Looper.getMainLooper());

   /**
    * The section is shown only when both HD playback and 3D support are reported. Setting its
    * switch to the stored value fires its listener, which then does nothing because the values
    * already match.
    */
   private void updateSwitchSection() {
      if (BelreNoManager.getInstance().isHdPlayable() && BelreNoManager.getInstance().hasThreeD()) {
         this.switchSection.setVisibility(View.VISIBLE);
         this.notificationSwitch.setChecked(BelreNoManager.getInstance().isThreeDEnabled());
      } else {
         this.switchSection.setVisibility(View.GONE);
      }

   }

   @Override
   protected void loadData() {
      // Loading stays visible while user info is fetched, and every outcome hides it. Only success
      // updates the name, and only when an account is present.
      this.showLoading();
      AmazonAuthManager.fetchUserInfo(new UserInfoCallback() {
         @Override
         public void onSuccess() {
            FragAMSettings.this.hideLoading();
            UiUtils.runOnMainThread(new Runnable() {
               @Override
               public void run() {
                  LPAccount account = BelreNoManager.getInstance().getAccount();
                  if (account != null) {
                     FragAMSettings.this.userNameView.setText(account.getUserName());
                  }

               }
            });
         }

         @Override
         public void onFailure() {
            FragAMSettings.this.hideLoading();
         }

         @Override
         public void onError() {
            FragAMSettings.this.hideLoading();
         }

         @Override
         public void onCancel() {
            FragAMSettings.this.hideLoading();
         }
      });
   }

   @Override
   protected void setListeners() {
      this.primeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
            // The flag skips exactly one callback and is then reset, so the next change made by
            // the user is handled normally.
            if (FragAMSettings.this.ignoreChange) {
               FragAMSettings.this.ignoreChange = false;
            } else {
               String message = AppContext.getString(StringIds.dialogOffTitle);
               String messageDesc = AppContext.getString(StringIds.dialogOffMessage);
               String actionYesStr = AppContext.getString(StringIds.dialogConfirm);
               String actionNoStr = AppContext.getString(StringIds.dialogOffCancel);
               // The default texts are for turning the setting off. Turning it on swaps the title,
               // message and cancel label; the confirm label is the same both ways.
               if (isChecked) {
                  message = AppContext.getString(StringIds.explicitSettingTitle);
                  messageDesc = AppContext.getString(StringIds.dialogOnMessage);
                  actionYesStr = AppContext.getString(StringIds.dialogConfirm);
                  actionNoStr = AppContext.getString(StringIds.dialogOnCancel);
               }

               UiUtils.showAlertDialog(FragAMSettings.this.getActivity(), message, messageDesc, actionYesStr, actionNoStr, new CancelListener() {
                  @Override
                  public void onStart() {
                     // When no player manager is set, confirming does nothing more and the switch
                     // keeps its new position.
                     if (AppContext.PlayerManager != null) {
                        FragAMSettings.this.showLoading();
                        // Checked maps to 1 and unchecked to 0. The value is stored locally only
                        // after the player manager reports success.
                        final int explicitSetting = isChecked ? 1 : 0;
                        AppContext.PlayerManager.setExplicitSetting("Prime", explicitSetting, new CompletionCallback() {
                           @Override
                           public void onDone() {
                              FragAMSettings.this.hideLoading();
                              AmazonItemUtils.setExplicitSetting(explicitSetting);
                           }

                           @Override
                           public void onFailure(Exception exception) {
                              // Revert the switch when the change was rejected
                              FragAMSettings.this.mainHandler.post(new Runnable() {
                                 @Override
                                 public void run() {
                                    FragAMSettings.this.hideLoading();
                                    // The flag is set before setChecked, so the listener skips the
                                    // reverting change instead of opening another dialog.
                                    FragAMSettings.this.ignoreChange = true;
                                    FragAMSettings.this.primeSwitch.setChecked(!isChecked);
                                 }
                              });
                           }
                        });
                     }

                  }

                  @Override
                  public void onCancel() {
                     // Cancelling reverts the switch the same way, with the flag set first so no
                     // new dialog appears.
                     FragAMSettings.this.ignoreChange = true;
                     FragAMSettings.this.primeSwitch.setChecked(!isChecked);
                  }
               });
            }
         }
      });
      this.sharingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Acts only when the switch differs from the manager's state, so setting the switch to
            // the stored value in setListeners causes no write. After a change, the dependent
            // section is re-evaluated.
            if (BelreNoManager.getInstance().isHdEnabled() != isChecked) {
               BelreNoManager.getInstance().setHdEnabled(isChecked);
               MusicServiceCallback delegate = AppContext.PlayerManager;
               if (delegate != null) {
                  delegate.setPrimeFlag("Prime", isChecked);
               }

               BelreNoManager.getInstance().clearCache();
               FragAMSettings.this.updateSwitchSection();
            }

         }
      });
      this.notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Same guard as the HD switch: an equal value, such as one set by updateSwitchSection,
            // is ignored.
            if (BelreNoManager.getInstance().isThreeDEnabled() != isChecked) {
               BelreNoManager.getInstance().setThreeDEnabled(isChecked);
               MusicServiceCallback delegate = AppContext.PlayerManager;
               if (delegate != null) {
                  delegate.setPrimeEnabled("Prime", isChecked);
               }

               BelreNoManager.getInstance().clearCache();
            }

         }
      });
      this.backButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            FragmentNavigator.popBackStack(FragAMSettings.this);
         }
      });
      this.accountButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            MusicServiceCallback delegate = AppContext.PlayerManager;
            if (delegate != null) {
               delegate.openAccountPage(FragAMSettings.this, BelreNoManager.getInstance().getAccount());
            }

         }
      });
      // Initial sync from the stored value. setChecked fires the listener only when the state
      // actually changes, so the flag is set only then; otherwise it would swallow the user's
      // first real toggle. For example, stored 0 with the switch checked sets the flag, and
      // setChecked(false) fires the listener, which clears it.
      if (AmazonItemUtils.getExplicitSetting() == 0) {
         if (this.primeSwitch.isChecked()) {
            this.ignoreChange = true;
         }

         this.primeSwitch.setChecked(false);
      } else {
         if (!this.primeSwitch.isChecked()) {
            this.ignoreChange = true;
         }

         this.primeSwitch.setChecked(true);
      }

      // The HD section is only ever made visible here, never hidden, so without HD it keeps the
      // visibility from the layout.
      if (BelreNoManager.getInstance().hasHd()) {
         this.extraSection.setVisibility(View.VISIBLE);
         this.sharingSwitch.setChecked(BelreNoManager.getInstance().isHdEnabled());
      }

      this.updateSwitchSection();
   }

   @Override
   protected void findViews() {
      this.backButton = (ImageView)this.rootView.findViewById(ViewIds.backButton);
      this.titleView = (TextView)this.rootView.findViewById(ViewIds.titleText);
      if (this.titleView != null) {
         this.titleView.setText(AppContext.getString(StringIds.settingsTitle));
      }

      View headerButton = this.rootView.findViewById(ViewIds.headerButton);
      View headerExtraButton = this.rootView.findViewById(ViewIds.headerExtraButton);
      if (headerButton != null) {
         headerButton.setVisibility(View.GONE);
      }

      if (headerExtraButton != null) {
         headerExtraButton.setVisibility(View.GONE);
      }

      this.primeSwitch = (Switch)this.rootView.findViewById(ViewIds.primeSwitch);
      this.extraSection = this.rootView.findViewById(ViewIds.extraSection);
      this.sharingSwitch = (Switch)this.rootView.findViewById(ViewIds.sharingSwitch);
      this.switchSection = this.rootView.findViewById(ViewIds.switchSection);
      this.notificationSwitch = (Switch)this.rootView.findViewById(ViewIds.notificationSwitch);
      this.descView = (TextView)this.rootView.findViewById(ViewIds.descText);
      this.userNameView = (TextView)this.rootView.findViewById(ViewIds.userNameText);
      this.subtitleView = (TextView)this.rootView.findViewById(ViewIds.subtitleText);
      this.accountButton = (TextView)this.rootView.findViewById(ViewIds.accountButton);
      // These labels are fixed texts; only the user name changes at runtime, in loadData.
      this.descView.setText(AppContext.getString(StringIds.accountLabel));
      this.subtitleView.setText(AppContext.getString(StringIds.explicitSettingTitle));
      this.accountButton.setText(AppContext.getString(StringIds.accountAction));
   }

   public void setListener(DetailAdapter listener) {
      this.listener = listener;
   }

   @Override
   protected int getLayoutId() {
      return LayoutIds.fragSettings;
   }
}
