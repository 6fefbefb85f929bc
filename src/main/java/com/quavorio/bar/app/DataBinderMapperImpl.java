/*
 * Converts a layout resource id and an inflated root view into the generated binding object for
 * that layout, and answers the side lookups a data binding mapper must provide. getDataBinder
 * turns the resource id into a small internal id through layoutIdLookup and picks one of nine
 * createBindingForChunk methods by (id - 1) / 50. That method compares the root view's tag with
 * one expected string before it constructs a binding. getLayoutId maps a tag string back to a
 * resource id through the nested LayoutTagLookup map, and convertBrIdToString reads names from
 * BindingVariableNames. All three tables are written only in static initializers.
 */
package com.quavorio.bar.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.databinding.ProductInfoBinding5;
import app.databinding.GuidelineBinding2;
import app.databinding.WifiSetupBindingImpl;
import app.databinding.CalvoLinTwsBinding4;
import app.databinding.MultichannelImageBindingImpl;
import app.databinding.ItemActionBinding;
import app.databinding.ProductInfoBinding3;
import app.databinding.LayoutPartyboxOtaTransBindingImpl;
import app.databinding.RadioStationIndexBinding;
import app.databinding.PortableRadioBinding2;
import app.databinding.SeekBarItemBinding;
import app.databinding.SingleTextBinding2;
import app.databinding.BTStereoPairBinding3;
import app.databinding.ButtonPairBinding;
import app.databinding.SpotifyBinding3;
import app.databinding.PartyLightGroupOtaDialogBinding2;
import app.databinding.RadioItemBinding;
import app.databinding.WebViewBinding3;
import app.databinding.AlexaSetupDialogBinding;
import app.databinding.CustomerServiceBinding3;
import app.databinding.DiagnosisReportBinding4;
import app.databinding.EffectLabBinding4;
import app.databinding.DebugFormBinding;
import app.databinding.ProductSettingsBinding11;
import app.databinding.ProductSettingTextBinding3;
import app.databinding.TextSettingBinding;
import app.databinding.ProductStatusBinding;
import app.databinding.ProductSettingSwitchBinding;
import app.databinding.ProductSettingItemBinding3;
import app.databinding.SettingStatusBinding;
import app.databinding.ItemProductSettingNWifiStrengthBindingImpl;
import app.databinding.ProductSettingTextBinding2;
import app.databinding.CalibrationActivityBinding;
import app.databinding.CalibrationSodBinding8;
import app.databinding.CalibrationSodBinding6;
import app.databinding.CalibrationSodBindingImpl;
import app.databinding.CalibrationSodBinding2;
import app.databinding.LayoutCalibrationSodFirstPlacementStepOneBindingImpl;
import app.databinding.CalibrationActivityBinding3;
import app.databinding.CalibrationButtonBinding3;
import app.databinding.CalibrationBinding7;
import app.databinding.CalibrationBinding;
import app.databinding.MultichannelItemBinding;
import app.databinding.SimpleTextBindingImpl;
import app.databinding.HeaderBindingImpl;
import app.databinding.MultiChannelSpeakerBinding;
import app.databinding.FoundProductBinding;
import app.databinding.WiFiOOBEStepBinding2;
import app.databinding.WiFiOOBEDialogBinding5;
import app.databinding.WifiDialogBindingImpl;
import app.databinding.WifiOobeLottieBinding;
import app.databinding.StereoPairSelectBinding2;
import app.databinding.MultichannelSelectBinding2;
import app.databinding.OobeDeviceBinding;
import app.databinding.SpotifyBinding4;
import app.databinding.DebugActivityBinding4;
import app.databinding.DebugDashboardDialogBinding3;
import app.databinding.DebugDashboardBinding5;
import app.databinding.DebugDashboardBinding;
import app.databinding.PortableRadioBinding7;
import app.databinding.RadioBinding8;
import app.databinding.RadioBinding6;
import app.databinding.RemoteControlBindingImpl;
import app.databinding.RemoteControllerBinding;
import app.databinding.VolumeControlBinding;
import app.databinding.RemoteControlButtonBinding;
import app.databinding.RemoteControllerBindingImpl;
import app.databinding.RemoteControllerBinding3;
import app.databinding.CalvoLinTwsBinding12;
import app.databinding.V5PortableOtaBinding2;
import app.databinding.CalvoLinTwsStatusBinding;
import app.databinding.LocalMusicItemBinding2;
import app.databinding.MomentServiceListItemBinding;
import app.databinding.GoogleStreamingBinding2;
import app.databinding.GoogleCastBinding;
import app.databinding.OtaPercentBindingImpl;
import app.databinding.StereoSwitchDialogBinding;
import app.databinding.StereoSwitchChannelBinding;
import app.databinding.VaAlexaIncludeBinding;
import app.databinding.ShortcutItemBinding;
import app.databinding.PortableOtaBinding17;
import app.databinding.PortableOtaBinding13;
import app.databinding.PortableOtaBinding15;
import app.databinding.PortableOtaBinding6;
import app.databinding.PortableOtaBinding8;
import app.databinding.PortableOtaBindingImpl;
import app.databinding.PortableOtaBinding10;
import app.databinding.PortableOtaBinding4;
import app.databinding.TidalConnectBindingImpl;
import app.databinding.RoonReadyBinding2;
import app.databinding.SoundTuningBinding2;
import app.databinding.RenameDeviceBinding2;
import app.databinding.RedirectAppBinding2;
import app.databinding.PartyLightOtaBinding2;
import app.databinding.CalvoLinTwsBinding3;
import app.databinding.LanguageBindingImpl;
import app.databinding.DevelopConfigurationBinding2;
import app.databinding.DebugActivityBinding2;
import app.databinding.BravoNixQualityBinding2;
import app.databinding.FrameLayoutBinding2;
import app.databinding.MultichannelDemoBindingImpl;
import app.databinding.SignInOrSignUpFragmentBindingImpl;
import app.databinding.PermissionMixedDialogBindingImpl;
import app.databinding.AppSettingsBindingImpl;
import app.databinding.AccountSignedInBindingImpl;
import app.databinding.ScanTitleBinding;
import app.databinding.WiFiOOBEStepBinding;
import app.databinding.WiFiOobeBinding5;
import app.databinding.WiFiOOBEDialogBinding11;
import app.databinding.WiFiOobeDialogBinding4;
import app.databinding.WiFiOobeDialogBinding3;
import app.databinding.WiFiOOBEDialogBinding7;
import app.databinding.WiFiOOBEDialogBindingImpl;
import app.databinding.WifiOobeAuthDialogBinding;
import app.databinding.VaGuideBinding;
import app.databinding.CalvoLinTwsBindingImpl;
import app.databinding.MiniPlayerBinding7;
import app.databinding.PortableRadioBinding5;
import app.databinding.PartyLightOtaBindingImpl;
import app.databinding.PartyLightOtaBinding7;
import app.databinding.CalvoLinTwsBinding14;
import app.databinding.CalvoLinTwsBinding10;
import app.databinding.CalvoLinTwsBinding8;
import app.databinding.CalvoLinTwsBinding6;
import app.databinding.CalvoLinOtaBinding7;
import app.databinding.CalvoLinOtaActivityBinding;
import app.databinding.CalvoLinOtaBindingImpl;
import app.databinding.CalvoLinOtaBinding13;
import app.databinding.CalvoLinOtaBinding11;
import app.databinding.CalvoLinOtaBinding9;
import app.databinding.WifiOobeBindingImpl;
import app.databinding.GoogleStreamBinding;
import app.databinding.ButtonPanelBindingImpl;
import app.databinding.LottieLoadingBinding;
import app.databinding.DebugDashboardBinding3;
import app.databinding.PrivacyDetailsBinding2;
import app.databinding.ProductStatusBinding2;
import app.databinding.OobeConnectBinding;
import app.databinding.DoubleButtonBinding;
import app.databinding.DeviceSetupBinding;
import app.databinding.BleVerifyBinding;
import app.databinding.AuthStateBinding;
import app.databinding.AuthStatusBindingImpl;
import app.databinding.BleOobeAuthBinding;
import app.databinding.AmazonAlexaSetupDialogBinding;
import app.databinding.AbortBinding;
import app.databinding.AboutYouBinding;
import app.databinding.AccountSessionExpiredBinding;
import app.databinding.ActionBarBinding;
import app.databinding.ActionButtonBinding2;
import app.databinding.ActionButtonBinding;
import app.databinding.AlexaSetupDialogBinding2;
import app.databinding.AmbientSoundTransferBindingImpl;
import app.databinding.AutoMomentOffBinding;
import app.databinding.AutoPlayerOffBinding;
import app.databinding.BTStereoPairBinding;
import app.databinding.BTStereoPairCalibratingBinding2;
import app.databinding.BatteryAreaBindingImpl;
import app.databinding.BatteryStatusBinding2;
import app.databinding.BatteryStatusBinding3;
import app.databinding.BleStereoPairSelectBinding;
import app.databinding.BluetoothReconnectionBinding;
import app.databinding.BottomAlertBinding;
import app.databinding.BravoNixAddSpeakersBinding2;
import app.databinding.BravoNixAddSpeakersBinding;
import app.databinding.BravoNixBinding2;
import app.databinding.BravoNixBinding5;
import app.databinding.BravoNixDeviceDetailBinding2;
import app.databinding.BravoNixEmptyFragmentBinding;
import app.databinding.BravoNixFragmentBinding;
import app.databinding.BravoNixPagerBinding;
import app.databinding.BravoNixPlayingBinding2;
import app.databinding.BravoNixTipsBinding2;
import app.databinding.BravoNixTipsBinding3;
import app.databinding.ButtonBarBinding2;
import app.databinding.ButtonBarBinding;
import app.databinding.ButtonBinding;
import app.databinding.ButtonCallbackBinding;
import app.databinding.ButtonGroupBinding;
import app.databinding.ButtonLayoutBinding;
import app.databinding.ButtonPanelBinding3;
import app.databinding.ButtonRowBinding3;
import app.databinding.ButtonRowBinding4;
import app.databinding.ButtonRowBinding;
import app.databinding.ButtonsPanelBinding;
import app.databinding.CalibrationBinding3;
import app.databinding.CalibrationBindingImpl;
import app.databinding.CalibrationButtonBinding2;
import app.databinding.CalibrationButtonBinding;
import app.databinding.CalibrationDemoBindingImpl;
import app.databinding.CalibrationListBinding;
import app.databinding.CalvoLinBinding2;
import app.databinding.CalvoLinOtaBinding3;
import app.databinding.CastStatusBinding;
import app.databinding.ChannelListItemBindingImpl;
import app.databinding.CheckInboxBinding;
import app.databinding.ComponentButtonBinding3;
import app.databinding.ComponentButtonBinding4;
import app.databinding.ComponentButtonsBinding;
import app.databinding.ControllerBinding2;
import app.databinding.CustomerServiceBinding4;
import app.databinding.CustomerServiceBinding;
import app.databinding.DatePickerDialogBinding;
import app.databinding.DebugDashboardDialogBinding2;
import app.databinding.DebugHeaderBinding;
import app.databinding.DeviceControlBinding;
import app.databinding.DiagnosisReportBinding2;
import app.databinding.DialogButtonBinding;
import app.databinding.DialogButtonsBinding;
import app.databinding.DisconnectDuringTuningBinding;
import app.databinding.DiscoverItemBinding2;
import app.databinding.DoubleMiniButtonBinding;
import app.databinding.DualButtonBinding;
import app.databinding.EditProfileBinding;
import app.databinding.EditTextButtonBinding;
import app.databinding.EnterPasswordBinding;
import app.databinding.FaqDetailBinding2;
import app.databinding.FoundNewProductBinding;
import app.databinding.FragCreatePasswordBinding;
import app.databinding.FragSettingFAQDetailBinding;
import app.databinding.FullMomentBinding;
import app.databinding.FullPlayerBinding2;
import app.databinding.FullPlayerFragmentBinding;
import app.databinding.FullScreenNoInternetDialogBinding;
import app.databinding.GoogleCastBinding2;
import app.databinding.GroupRenameBindingImpl;
import app.databinding.GuidelineBinding;
import app.databinding.GuidelineLayoutBinding;
import app.databinding.HomePagesBinding;
import app.databinding.IconListBinding;
import app.databinding.ImageTextBinding2;
import app.databinding.ImageTextItemBinding3;
import app.databinding.LanguageItemBinding;
import app.databinding.LegalSettingBinding;
import app.databinding.ListItemBinding;
import app.databinding.LoopScaleBinding2;
import app.databinding.MediaListBinding;
import app.databinding.MiniPlayerBinding3;
import app.databinding.MiniPlayerBinding5;
import app.databinding.MomentActivityBinding;
import app.databinding.MomentBinding5;
import app.databinding.MomentBinding7;
import app.databinding.MomentBinding;
import app.databinding.MomentBindingImpl;
import app.databinding.MomentItemBinding2;
import app.databinding.MoreDialogBinding2;
import app.databinding.MultiChannelSwitchBinding;
import app.databinding.MultiRoomDialogBinding2;
import app.databinding.MultiRoomDialogBinding5;
import app.databinding.MultiRoomDialogBinding7;
import app.databinding.MultiRoomDialogBinding9;
import app.databinding.MultiRoomItemBinding;
import app.databinding.MultichannelActivityBindingImpl;
import app.databinding.MultichannelAnchorpointBinding2;
import app.databinding.MultichannelBinding2;
import app.databinding.MultichannelBinding9;
import app.databinding.MultichannelCalibratingBinding2;
import app.databinding.MultichannelGroupingBinding2;
import app.databinding.MultichannelItemBinding2;
import app.databinding.MultichannelListBinding;
import app.databinding.MultichannelPlacementPagerBinding;
import app.databinding.MultichannelRenameBinding2;
import app.databinding.MultichannelSelectBleFragmentBinding;
import app.databinding.MultichannelStereoPairBinding;
import app.databinding.MusicMiniPlayerBinding;
import app.databinding.MusicServiceListBinding2;
import app.databinding.MyProductsBinding10;
import app.databinding.MyProductsBinding12;
import app.databinding.MyProductsBinding6;
import app.databinding.MyProductsBinding8;
import app.databinding.MyProductsBindingImpl;
import app.databinding.MyProductsFragmentBinding3;
import app.databinding.MyProductsFragmentBinding6;
import app.databinding.MyProductsItemBinding;
import app.databinding.MyProductsStateBinding;
import app.databinding.OneOtaActivityBinding;
import app.databinding.OneOtaActivityBindingImpl;
import app.databinding.OneOtaBinding11;
import app.databinding.OneOtaBinding2;
import app.databinding.OneOtaBinding4;
import app.databinding.OneOtaBinding7;
import app.databinding.OneOtaBinding9;
import app.databinding.OneOtaFragmentBinding;
import app.databinding.OnlineDiagnosisBinding2;
import app.databinding.OptionsListBinding;
import app.databinding.OtaActivityBinding;
import app.databinding.OtaGuideBinding2;
import app.databinding.OtherRegisterProductBinding;
import app.databinding.PBBottomConfirmDialogBinding;
import app.databinding.PartyLightBinding;
import app.databinding.PartyLightOtaBinding4;
import app.databinding.PartyLightOtaDialogBinding;
import app.databinding.PermissionBinding2;
import app.databinding.PermissionButtonsBinding;
import app.databinding.PermissionCardsBinding;
import app.databinding.PlainLayoutBinding;
import app.databinding.PlaybackControlBinding;
import app.databinding.PlayerControlBinding2;
import app.databinding.PlayerControlBinding;
import app.databinding.PortableBindingImpl;
import app.databinding.PortableItemBinding2;
import app.databinding.PortableOtaActivityBindingImpl;
import app.databinding.PortableRadioBinding;
import app.databinding.PortableRadioStationBinding;
import app.databinding.PortableRadioStationListBindingImpl;
import app.databinding.PrivacyDetailsBinding4;
import app.databinding.ProductCardBinding;
import app.databinding.ProductCardBindingImpl;
import app.databinding.ProductDetailBinding2;
import app.databinding.ProductInfoBinding2;
import app.databinding.ProductItemBinding2;
import app.databinding.ProductItemBinding3;
import app.databinding.ProductItemBinding;
import app.databinding.ProductItemBindingImpl;
import app.databinding.ProductListItemBinding;
import app.databinding.ProductListItemBindingImpl;
import app.databinding.ProductRegisteredBinding2;
import app.databinding.ProductSettingBinding2;
import app.databinding.ProductSettingBinding3;
import app.databinding.ProductSettingItemBinding2;
import app.databinding.ProductSettingItemBinding4;
import app.databinding.ProductSettingToggleBinding3;
import app.databinding.ProductSettingToggleBinding;
import app.databinding.ProductSettingsBinding6;
import app.databinding.ProductSettingsBindingImpl;
import app.databinding.ProductSettingsItemBinding3;
import app.databinding.ProductSettingsItemBinding;
import app.databinding.ProductSettingsRowBinding;
import app.databinding.ProductSettingsTitleBinding;
import app.databinding.ProductSettingsToggleBinding;
import app.databinding.ProductSwitchBinding;
import app.databinding.ProgressBinding;
import app.databinding.PurchaseSourceBinding;
import app.databinding.QueueDialogBinding3;
import app.databinding.QueueItemBinding;
import app.databinding.QuickStartGuideBinding;
import app.databinding.RadioBinding10;
import app.databinding.RadioBindingImpl;
import app.databinding.RadioControlBinding;
import app.databinding.RadioItemBinding2;
import app.databinding.RadioStationBinding;
import app.databinding.RadioStationBindingImpl;
import app.databinding.RadioStationItemBinding;
import app.databinding.RecyclerSettingsBinding;
import app.databinding.RegisterMyProductFragmentBinding;
import app.databinding.RegisterProductDetailBinding2;
import app.databinding.ResetPasswordBinding;
import app.databinding.RoundButtonBinding2;
import app.databinding.RoundButtonBinding3;
import app.databinding.RoundButtonBinding4;
import app.databinding.RoundButtonBinding;
import app.databinding.RoundCornerButtonBinding2;
import app.databinding.RoundCornerButtonBinding;
import app.databinding.ScanQRCodeBinding;
import app.databinding.SeekBarPanelBinding2;
import app.databinding.SeekValueBinding;
import app.databinding.SetDeviceInfoDialogBinding;
import app.databinding.SettingButtonBinding;
import app.databinding.SettingItemBinding2;
import app.databinding.SettingItemBinding3;
import app.databinding.SettingItemBinding4;
import app.databinding.SettingPanelBinding;
import app.databinding.SettingToggleBinding;
import app.databinding.SettingsFragmentBinding;
import app.databinding.SettingsItemsBinding;
import app.databinding.SettingsListBinding;
import app.databinding.SettingsSwitchBinding;
import app.databinding.SettingsTextBinding;
import app.databinding.SimpleTextBinding;
import app.databinding.SingleImageBinding2;
import app.databinding.SingleLayoutBinding;
import app.databinding.SpeakerViewBinding;
import app.databinding.SpotifyActivityBinding;
import app.databinding.StatusBarBinding;
import app.databinding.StereoPairBinding2;
import app.databinding.StereoPairCalibratingBinding;
import app.databinding.StereoPairPlacementBinding;
import app.databinding.StereoPairRenameBinding;
import app.databinding.StereoStandaloneDialogBinding;
import app.databinding.StereoSwitchChannelDialogBinding;
import app.databinding.StreamingAmazonAlexaActivityBinding;
import app.databinding.StreamingDetailBindingImpl;
import app.databinding.SwipeMenuItemBinding;
import app.databinding.TitleSettingBinding;
import app.databinding.ToggleBinding;
import app.databinding.ToggleButtonBinding;
import app.databinding.ToggleSettingBinding2;
import app.databinding.ToggleSettingBinding3;
import app.databinding.V5PortableOtaBinding;
import app.databinding.VaActivityBinding;
import app.databinding.VaAlexaActivityBinding;
import app.databinding.VaAlexaBinding2;
import app.databinding.VaGoogleBinding;
import app.databinding.VaGoogleFragmentBinding;
import app.databinding.VaGuideBinding2;
import app.databinding.WebPageBinding;
import app.databinding.WebViewBinding5;
import app.databinding.WebViewBinding6;
import app.databinding.WebViewControlsBindingImpl;
import app.databinding.WiFiOOBEBinding5;
import app.databinding.WiFiOOBEDialogBinding2;
import app.databinding.WiFiOOBEDialogBinding3;
import app.databinding.WiFiOOBEStatusBindingImpl;
import app.databinding.WiFiOobeBinding4;
import app.databinding.WiFiOobeDialogBindingImpl;
import app.databinding.WiFiOtaPageBinding;
import app.databinding.WifiApItemBinding;
import app.databinding.WifiButtonBinding;
import app.databinding.WifiConnectBindingImpl;
import app.databinding.WifiFlowBinding;
import app.databinding.WifiOobeBinding3;
import app.databinding.WifiOobeBinding4;
import app.databinding.WifiOobeBinding;
import app.databinding.WifiOobeDialogBinding;
import app.databinding.WifiOobeDialogBindingImpl;
import app.databinding.WifiOtaPageBinding;
import databinding.ItemSpotifyTapPlaylistBindingImpl;
import app.databinding.LayoutOobeSetupWifiMainBindingImpl;
import app.databinding.LayoutPartyboxTwsSwitchChannelBindingImpl;
import app.databinding.LayoutPortableRadioFmBindingImpl;
import app.databinding.LayoutRadioDabBindingImpl;
import app.databinding.LayoutUnpairBtDialogBindingImpl;
import app.databinding.LayoutVaAlexaSetupErrorBindingImpl;
import app.databinding.LayoutWifiOobePermissionTipBindingImpl;
import app.databinding.McItemBottomTipBleBindingImpl;
import app.databinding.RecyclerItemDjVoiceTitleBindingImpl;
import app.databinding.RecyclerItemSoundToneBindingImpl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import app.databinding.AlarmItemBindingImpl;
import app.databinding.ExpandedAlarmItemBindingImpl;
import app.databinding.PortableConfirmBindingImpl;
import app.databinding.PortableNoticeBindingImpl;
import res.LayoutIds;

// Maps layout ids to numeric keys.
// The static table defined here is filled once when the class loads.
public class DataBinderMapperImpl extends DataBinderMapper {


    /**
     * The capacity of 427 equals the number of put calls in the static block, so the backing key
     * and value arrays are sized once and are not reallocated while the table fills. Adding an
     * entry without raising this number still works, because the arrays grow on demand, but that
     * growth copies both arrays during class loading. SparseIntArray keeps int keys and int values
     * in plain arrays, so neither side is boxed. The field being final fixes the reference, not
     * the contents. Nothing in this class writes to the table after the static block finishes.
     * SparseIntArray has no locking of its own, so that read-only use is what lets threads share
     * it. The JVM runs a class's static initializer once and makes its writes visible to any
     * thread that later uses the class, so no reader sees a half-filled table. This declaration
     * has to stay above the static block. Java rejects a read of a static field by simple name in
     * an initializer placed before the field's declaration, so moving the block up would not
     * compile.
     */
    private static final SparseIntArray layoutIdLookup = new SparseIntArray(427);

    static {
        // Internal ids start at 1, never 0, because getDataBinder treats a looked-up value of 0 as
        // unknown. 0 is also what SparseIntArray.get returns for a key it lacks, so a layout
        // stored under 0 would make getDataBinder return null instead of building its binding. The
        // value also picks the chunk method: (1 - 1) / 50 = 0 sends this entry to
        // createBindingForChunk0, where the constant LAYOUT_ACTIVITYACCOUNT, also 1, labels its
        // case.
        layoutIdLookup.put(LayoutIds.bindingLayout1, 1);
        // SparseIntArray keeps its keys sorted and finds them by binary search, so the order of
        // these put calls never changes a lookup result. The order only affects how much shifting
        // happens while the table is built. If two of these LayoutIds fields held the same int,
        // the later put would replace the earlier value, and the first layout's resource id would
        // then route to the second one's case.
        layoutIdLookup.put(LayoutIds.bindingLayout2, 2);
        layoutIdLookup.put(LayoutIds.bindingLayout3, 3);
        layoutIdLookup.put(LayoutIds.bindingLayout4, 4);
        layoutIdLookup.put(LayoutIds.bindingLayout5, 5);
        layoutIdLookup.put(LayoutIds.bindingLayout6, 6);
        // Value 7 lands on case LAYOUT_ACTIVITYCALIBRATION in chunk 0, which accepts only the tag
        // "layout/activity_calibration_0". Values here and case labels must agree one for one.
        // Suppose this entry stored 8: a view tagged for activity_calibration and passed with
        // bindingLayout7's resource id would reach case 8. It would then fail the comparison with
        // "layout/activity_customer_service_0" and raise IllegalArgumentException.
        layoutIdLookup.put(LayoutIds.bindingLayout7, 7);
        layoutIdLookup.put(LayoutIds.bindingLayout8, 8);
        layoutIdLookup.put(LayoutIds.bindingLayout9, 9);
        layoutIdLookup.put(LayoutIds.bindingLayout10, 10);
        layoutIdLookup.put(LayoutIds.bindingLayout11, 11);
        layoutIdLookup.put(LayoutIds.bindingLayout12, 12);
        layoutIdLookup.put(LayoutIds.bindingLayout13, 13);
        layoutIdLookup.put(LayoutIds.bindingLayout14, 14);
        layoutIdLookup.put(LayoutIds.bindingLayout15, 15);
        layoutIdLookup.put(LayoutIds.bindingLayout16, 16);
        layoutIdLookup.put(LayoutIds.bindingLayout17, 17);
        layoutIdLookup.put(LayoutIds.bindingLayout18, 18);
        layoutIdLookup.put(LayoutIds.bindingLayout19, 19);
        layoutIdLookup.put(LayoutIds.bindingLayout20, 20);
        layoutIdLookup.put(LayoutIds.bindingLayout21, 21);
        layoutIdLookup.put(LayoutIds.bindingLayout22, 22);
        layoutIdLookup.put(LayoutIds.bindingLayout23, 23);
        layoutIdLookup.put(LayoutIds.bindingLayout24, 24);
        layoutIdLookup.put(LayoutIds.bindingLayout25, 25);
        layoutIdLookup.put(LayoutIds.bindingLayout26, 26);
        // Value 27 gives (27 - 1) / 50 = 0, so chunk 0 handles it with case
        // LAYOUT_ACTIVITYPERMISSIONANDCONNECTION. That case requires
        // "layout/activity_permission_and_connection_0" and builds PermissionCardsBinding. Value
        // 125 later belongs to a dialog whose name ends in the same words, and the two are told
        // apart only by their full tags.
        layoutIdLookup.put(LayoutIds.bindingLayout27, 27);
        layoutIdLookup.put(LayoutIds.bindingLayout28, 28);
        layoutIdLookup.put(LayoutIds.bindingLayout29, 29);
        layoutIdLookup.put(LayoutIds.bindingLayout30, 30);
        layoutIdLookup.put(LayoutIds.bindingLayout31, 31);
        layoutIdLookup.put(LayoutIds.bindingLayout32, 32);
        layoutIdLookup.put(LayoutIds.bindingLayout33, 33);
        layoutIdLookup.put(LayoutIds.bindingLayout34, 34);
        layoutIdLookup.put(LayoutIds.bindingLayout35, 35);
        layoutIdLookup.put(LayoutIds.bindingLayout36, 36);
        layoutIdLookup.put(LayoutIds.bindingLayout37, 37);
        layoutIdLookup.put(LayoutIds.bindingLayout38, 38);
        layoutIdLookup.put(LayoutIds.bindingLayout39, 39);
        layoutIdLookup.put(LayoutIds.bindingLayout40, 40);
        layoutIdLookup.put(LayoutIds.bindingLayout41, 41);
        layoutIdLookup.put(LayoutIds.bindingLayout42, 42);
        layoutIdLookup.put(LayoutIds.bindingLayout43, 43);
        layoutIdLookup.put(LayoutIds.bindingLayout44, 44);
        layoutIdLookup.put(LayoutIds.bindingLayout45, 45);
        layoutIdLookup.put(LayoutIds.bindingLayout46, 46);
        layoutIdLookup.put(LayoutIds.bindingLayout47, 47);
        layoutIdLookup.put(LayoutIds.bindingLayout48, 48);
        layoutIdLookup.put(LayoutIds.bindingLayout49, 49);
        // Value 50 is the highest id chunk 0 serves, since (50 - 1) / 50 = 0. Without the
        // subtraction, 50 / 50 would be 1 and would route this entry to createBindingForChunk1.
        // That switch starts at case 51, so the call would fall to its default branch and return
        // null instead of building the binding.
        layoutIdLookup.put(LayoutIds.bindingLayout50, 50);
        // Value 51 opens the second band: (51 - 1) / 50 = 1, so getDataBinder calls
        // createBindingForChunk1, where case 51 requires the tag
        // "layout/dialog_adjust_frequency_0". Each band of fifty maps to exactly one method.
        // Changing the band size would mean changing both the divisor in getDataBinder and the
        // spread of case labels across the chunk methods.
        layoutIdLookup.put(LayoutIds.bindingLayout51, 51);
        layoutIdLookup.put(LayoutIds.bindingLayout52, 52);
        layoutIdLookup.put(LayoutIds.bindingLayout53, 53);
        layoutIdLookup.put(LayoutIds.bindingLayout54, 54);
        layoutIdLookup.put(LayoutIds.bindingLayout55, 55);
        layoutIdLookup.put(LayoutIds.bindingLayout56, 56);
        layoutIdLookup.put(LayoutIds.bindingLayout57, 57);
        layoutIdLookup.put(LayoutIds.bindingLayout58, 58);
        layoutIdLookup.put(LayoutIds.bindingLayout59, 59);
        layoutIdLookup.put(LayoutIds.bindingLayout60, 60);
        layoutIdLookup.put(LayoutIds.bindingLayout61, 61);
        layoutIdLookup.put(LayoutIds.bindingLayout62, 62);
        layoutIdLookup.put(LayoutIds.bindingLayout63, 63);
        layoutIdLookup.put(LayoutIds.bindingLayout64, 64);
        layoutIdLookup.put(LayoutIds.bindingLayout65, 65);
        layoutIdLookup.put(LayoutIds.bindingLayout66, 66);
        layoutIdLookup.put(LayoutIds.bindingLayout67, 67);
        layoutIdLookup.put(LayoutIds.bindingLayout68, 68);
        layoutIdLookup.put(LayoutIds.bindingLayout69, 69);
        layoutIdLookup.put(LayoutIds.bindingLayout70, 70);
        layoutIdLookup.put(LayoutIds.bindingLayout71, 71);
        layoutIdLookup.put(LayoutIds.bindingLayout72, 72);
        layoutIdLookup.put(LayoutIds.bindingLayout73, 73);
        layoutIdLookup.put(LayoutIds.bindingLayout74, 74);
        // Value 75 gives 74 / 50 = 1 and reaches case 75 in createBindingForChunk1, which builds
        // MomentBinding for "layout/dialog_customize_moment_0". Value 20 builds MomentBindingImpl
        // instead; the two similarly named classes are constructed for different layouts, and only
        // the number stored here decides which case a resource id reaches.
        layoutIdLookup.put(LayoutIds.bindingLayout75, 75);
        layoutIdLookup.put(LayoutIds.bindingLayout76, 76);
        layoutIdLookup.put(LayoutIds.bindingLayout77, 77);
        layoutIdLookup.put(LayoutIds.bindingLayout78, 78);
        layoutIdLookup.put(LayoutIds.bindingLayout79, 79);
        layoutIdLookup.put(LayoutIds.bindingLayout80, 80);
        layoutIdLookup.put(LayoutIds.bindingLayout81, 81);
        layoutIdLookup.put(LayoutIds.bindingLayout82, 82);
        layoutIdLookup.put(LayoutIds.bindingLayout83, 83);
        layoutIdLookup.put(LayoutIds.bindingLayout84, 84);
        layoutIdLookup.put(LayoutIds.bindingLayout85, 85);
        layoutIdLookup.put(LayoutIds.bindingLayout86, 86);
        layoutIdLookup.put(LayoutIds.bindingLayout87, 87);
        layoutIdLookup.put(LayoutIds.bindingLayout88, 88);
        layoutIdLookup.put(LayoutIds.bindingLayout89, 89);
        layoutIdLookup.put(LayoutIds.bindingLayout90, 90);
        layoutIdLookup.put(LayoutIds.bindingLayout91, 91);
        layoutIdLookup.put(LayoutIds.bindingLayout92, 92);
        layoutIdLookup.put(LayoutIds.bindingLayout93, 93);
        layoutIdLookup.put(LayoutIds.bindingLayout94, 94);
        layoutIdLookup.put(LayoutIds.bindingLayout95, 95);
        layoutIdLookup.put(LayoutIds.bindingLayout96, 96);
        layoutIdLookup.put(LayoutIds.bindingLayout97, 97);
        layoutIdLookup.put(LayoutIds.bindingLayout98, 98);
        layoutIdLookup.put(LayoutIds.bindingLayout99, 99);
        // Value 100 stays in chunk 1 because (100 - 1) / 50 = 1, with integer division discarding
        // the remainder 49. The entry after it, 101, gives 100 / 50 = 2 and crosses into
        // createBindingForChunk2.
        layoutIdLookup.put(LayoutIds.bindingLayout100, 100);
        // Value 101 is the first one routed to createBindingForChunk2, whose case 101 expects
        // "layout/dialog_group_calibration_fail_tip_0". That method uses numeric case labels
        // rather than named constants, and this value must equal one of them.
        layoutIdLookup.put(LayoutIds.bindingLayout101, 101);
        layoutIdLookup.put(LayoutIds.bindingLayout102, 102);
        layoutIdLookup.put(LayoutIds.bindingLayout103, 103);
        layoutIdLookup.put(LayoutIds.bindingLayout104, 104);
        layoutIdLookup.put(LayoutIds.bindingLayout105, 105);
        layoutIdLookup.put(LayoutIds.bindingLayout106, 106);
        layoutIdLookup.put(LayoutIds.bindingLayout107, 107);
        layoutIdLookup.put(LayoutIds.bindingLayout108, 108);
        layoutIdLookup.put(LayoutIds.bindingLayout109, 109);
        layoutIdLookup.put(LayoutIds.bindingLayout110, 110);
        layoutIdLookup.put(LayoutIds.bindingLayout111, 111);
        layoutIdLookup.put(LayoutIds.bindingLayout112, 112);
        layoutIdLookup.put(LayoutIds.bindingLayout113, 113);
        layoutIdLookup.put(LayoutIds.bindingLayout114, 114);
        layoutIdLookup.put(LayoutIds.bindingLayout115, 115);
        layoutIdLookup.put(LayoutIds.bindingLayout116, 116);
        layoutIdLookup.put(LayoutIds.bindingLayout117, 117);
        layoutIdLookup.put(LayoutIds.bindingLayout118, 118);
        layoutIdLookup.put(LayoutIds.bindingLayout119, 119);
        layoutIdLookup.put(LayoutIds.bindingLayout120, 120);
        layoutIdLookup.put(LayoutIds.bindingLayout121, 121);
        layoutIdLookup.put(LayoutIds.bindingLayout122, 122);
        layoutIdLookup.put(LayoutIds.bindingLayout123, 123);
        layoutIdLookup.put(LayoutIds.bindingLayout124, 124);
        // Value 125 gives 124 / 50 = 2 and lands in createBindingForChunk2, where the case wants
        // "layout/dialog_permission_and_connection_0" and builds PermissionButtonsBinding. The
        // activity layout with the same ending words sits at value 27 in chunk 0 and builds a
        // different class.
        layoutIdLookup.put(LayoutIds.bindingLayout125, 125);
        layoutIdLookup.put(LayoutIds.bindingLayout126, 126);
        layoutIdLookup.put(LayoutIds.bindingLayout127, 127);
        layoutIdLookup.put(LayoutIds.bindingLayout128, 128);
        layoutIdLookup.put(LayoutIds.bindingLayout129, 129);
        layoutIdLookup.put(LayoutIds.bindingLayout130, 130);
        layoutIdLookup.put(LayoutIds.bindingLayout131, 131);
        layoutIdLookup.put(LayoutIds.bindingLayout132, 132);
        layoutIdLookup.put(LayoutIds.bindingLayout133, 133);
        layoutIdLookup.put(LayoutIds.bindingLayout134, 134);
        layoutIdLookup.put(LayoutIds.bindingLayout135, 135);
        layoutIdLookup.put(LayoutIds.bindingLayout136, 136);
        layoutIdLookup.put(LayoutIds.bindingLayout137, 137);
        layoutIdLookup.put(LayoutIds.bindingLayout138, 138);
        layoutIdLookup.put(LayoutIds.bindingLayout139, 139);
        layoutIdLookup.put(LayoutIds.bindingLayout140, 140);
        layoutIdLookup.put(LayoutIds.bindingLayout141, 141);
        layoutIdLookup.put(LayoutIds.bindingLayout142, 142);
        layoutIdLookup.put(LayoutIds.bindingLayout143, 143);
        layoutIdLookup.put(LayoutIds.bindingLayout144, 144);
        layoutIdLookup.put(LayoutIds.bindingLayout145, 145);
        layoutIdLookup.put(LayoutIds.bindingLayout146, 146);
        layoutIdLookup.put(LayoutIds.bindingLayout147, 147);
        layoutIdLookup.put(LayoutIds.bindingLayout148, 148);
        layoutIdLookup.put(LayoutIds.bindingLayout149, 149);
        // Value 150 is the last id of chunk 2: (150 - 1) / 50 = 149 / 50 = 2. Case 150 in
        // createBindingForChunk2 builds PortableBindingImpl once its tag check passes.
        layoutIdLookup.put(LayoutIds.bindingLayout150, 150);
        // Value 151 moves to chunk 3, since 150 / 50 = 3. createBindingForChunk3 opens with case
        // 151 for "layout/dialog_stereo_software_unsupport_0".
        layoutIdLookup.put(LayoutIds.bindingLayout151, 151);
        layoutIdLookup.put(LayoutIds.bindingLayout152, 152);
        layoutIdLookup.put(LayoutIds.bindingLayout153, 153);
        layoutIdLookup.put(LayoutIds.bindingLayout154, 154);
        layoutIdLookup.put(LayoutIds.bindingLayout155, 155);
        layoutIdLookup.put(LayoutIds.bindingLayout156, 156);
        layoutIdLookup.put(LayoutIds.bindingLayout157, 157);
        layoutIdLookup.put(LayoutIds.bindingLayout158, 158);
        layoutIdLookup.put(LayoutIds.bindingLayout159, 159);
        layoutIdLookup.put(LayoutIds.bindingLayout160, 160);
        layoutIdLookup.put(LayoutIds.bindingLayout161, 161);
        layoutIdLookup.put(LayoutIds.bindingLayout162, 162);
        layoutIdLookup.put(LayoutIds.bindingLayout163, 163);
        layoutIdLookup.put(LayoutIds.bindingLayout164, 164);
        layoutIdLookup.put(LayoutIds.bindingLayout165, 165);
        layoutIdLookup.put(LayoutIds.bindingLayout166, 166);
        layoutIdLookup.put(LayoutIds.bindingLayout167, 167);
        layoutIdLookup.put(LayoutIds.bindingLayout168, 168);
        layoutIdLookup.put(LayoutIds.bindingLayout169, 169);
        layoutIdLookup.put(LayoutIds.bindingLayout170, 170);
        layoutIdLookup.put(LayoutIds.bindingLayout171, 171);
        layoutIdLookup.put(LayoutIds.bindingLayout172, 172);
        layoutIdLookup.put(LayoutIds.bindingLayout173, 173);
        layoutIdLookup.put(LayoutIds.bindingLayout174, 174);
        // Value 175 gives 174 / 50 = 3 and is handled by createBindingForChunk3. Its case accepts
        // "layout/fragment_app_settings_0" and returns AppSettingsBindingImpl.
        layoutIdLookup.put(LayoutIds.bindingLayout175, 175);
        layoutIdLookup.put(LayoutIds.bindingLayout176, 176);
        layoutIdLookup.put(LayoutIds.bindingLayout177, 177);
        layoutIdLookup.put(LayoutIds.bindingLayout178, 178);
        layoutIdLookup.put(LayoutIds.bindingLayout179, 179);
        layoutIdLookup.put(LayoutIds.bindingLayout180, 180);
        layoutIdLookup.put(LayoutIds.bindingLayout181, 181);
        layoutIdLookup.put(LayoutIds.bindingLayout182, 182);
        layoutIdLookup.put(LayoutIds.bindingLayout183, 183);
        layoutIdLookup.put(LayoutIds.bindingLayout184, 184);
        layoutIdLookup.put(LayoutIds.bindingLayout185, 185);
        layoutIdLookup.put(LayoutIds.bindingLayout186, 186);
        layoutIdLookup.put(LayoutIds.bindingLayout187, 187);
        layoutIdLookup.put(LayoutIds.bindingLayout188, 188);
        layoutIdLookup.put(LayoutIds.bindingLayout189, 189);
        layoutIdLookup.put(LayoutIds.bindingLayout190, 190);
        layoutIdLookup.put(LayoutIds.bindingLayout191, 191);
        layoutIdLookup.put(LayoutIds.bindingLayout192, 192);
        layoutIdLookup.put(LayoutIds.bindingLayout193, 193);
        layoutIdLookup.put(LayoutIds.bindingLayout194, 194);
        layoutIdLookup.put(LayoutIds.bindingLayout195, 195);
        layoutIdLookup.put(LayoutIds.bindingLayout196, 196);
        layoutIdLookup.put(LayoutIds.bindingLayout197, 197);
        layoutIdLookup.put(LayoutIds.bindingLayout198, 198);
        layoutIdLookup.put(LayoutIds.bindingLayout199, 199);
        // (200 - 1) / 50 = 3, so value 200 is the final id createBindingForChunk3 serves. Its case
        // builds MyProductsFragmentBinding3.
        layoutIdLookup.put(LayoutIds.bindingLayout200, 200);
        // Value 201 gives (201 - 1) / 50 = 4 and is the first id handled by
        // createBindingForChunk4. Case 201 there wants the tag
        // "layout/fragment_one_cloud_report_local_fragment_0".
        layoutIdLookup.put(LayoutIds.bindingLayout201, 201);
        layoutIdLookup.put(LayoutIds.bindingLayout202, 202);
        layoutIdLookup.put(LayoutIds.bindingLayout203, 203);
        layoutIdLookup.put(LayoutIds.bindingLayout204, 204);
        layoutIdLookup.put(LayoutIds.bindingLayout205, 205);
        layoutIdLookup.put(LayoutIds.bindingLayout206, 206);
        layoutIdLookup.put(LayoutIds.bindingLayout207, 207);
        layoutIdLookup.put(LayoutIds.bindingLayout208, 208);
        layoutIdLookup.put(LayoutIds.bindingLayout209, 209);
        layoutIdLookup.put(LayoutIds.bindingLayout210, 210);
        layoutIdLookup.put(LayoutIds.bindingLayout211, 211);
        layoutIdLookup.put(LayoutIds.bindingLayout212, 212);
        layoutIdLookup.put(LayoutIds.bindingLayout213, 213);
        layoutIdLookup.put(LayoutIds.bindingLayout214, 214);
        layoutIdLookup.put(LayoutIds.bindingLayout215, 215);
        layoutIdLookup.put(LayoutIds.bindingLayout216, 216);
        layoutIdLookup.put(LayoutIds.bindingLayout217, 217);
        layoutIdLookup.put(LayoutIds.bindingLayout218, 218);
        layoutIdLookup.put(LayoutIds.bindingLayout219, 219);
        layoutIdLookup.put(LayoutIds.bindingLayout220, 220);
        layoutIdLookup.put(LayoutIds.bindingLayout221, 221);
        layoutIdLookup.put(LayoutIds.bindingLayout222, 222);
        layoutIdLookup.put(LayoutIds.bindingLayout223, 223);
        layoutIdLookup.put(LayoutIds.bindingLayout224, 224);
        // Value 225 gives 224 / 50 = 4. Case 225 in createBindingForChunk4 expects
        // "layout/item_mini_radio_0" and builds MiniPlayerBinding5, next to the mini player item
        // at 224.
        layoutIdLookup.put(LayoutIds.bindingLayout225, 225);
        layoutIdLookup.put(LayoutIds.bindingLayout226, 226);
        layoutIdLookup.put(LayoutIds.bindingLayout227, 227);
        layoutIdLookup.put(LayoutIds.bindingLayout228, 228);
        layoutIdLookup.put(LayoutIds.bindingLayout229, 229);
        layoutIdLookup.put(LayoutIds.bindingLayout230, 230);
        layoutIdLookup.put(LayoutIds.bindingLayout231, 231);
        layoutIdLookup.put(LayoutIds.bindingLayout232, 232);
        layoutIdLookup.put(LayoutIds.bindingLayout233, 233);
        layoutIdLookup.put(LayoutIds.bindingLayout234, 234);
        layoutIdLookup.put(LayoutIds.bindingLayout235, 235);
        layoutIdLookup.put(LayoutIds.bindingLayout236, 236);
        layoutIdLookup.put(LayoutIds.bindingLayout237, 237);
        layoutIdLookup.put(LayoutIds.bindingLayout238, 238);
        layoutIdLookup.put(LayoutIds.bindingLayout239, 239);
        layoutIdLookup.put(LayoutIds.bindingLayout240, 240);
        layoutIdLookup.put(LayoutIds.bindingLayout241, 241);
        layoutIdLookup.put(LayoutIds.bindingLayout242, 242);
        layoutIdLookup.put(LayoutIds.bindingLayout243, 243);
        layoutIdLookup.put(LayoutIds.bindingLayout244, 244);
        layoutIdLookup.put(LayoutIds.bindingLayout245, 245);
        layoutIdLookup.put(LayoutIds.bindingLayout246, 246);
        layoutIdLookup.put(LayoutIds.bindingLayout247, 247);
        layoutIdLookup.put(LayoutIds.bindingLayout248, 248);
        layoutIdLookup.put(LayoutIds.bindingLayout249, 249);
        // Value 250 closes chunk 4 with (250 - 1) / 50 = 4. Integer division drops the remainder
        // 49, so the band boundary falls after 250 rather than before it.
        layoutIdLookup.put(LayoutIds.bindingLayout250, 250);
        // Value 251 is routed to createBindingForChunk5 because 250 / 50 = 5. That method writes
        // its cases without braces, but routing depends only on this number.
        layoutIdLookup.put(LayoutIds.bindingLayout251, 251);
        layoutIdLookup.put(LayoutIds.bindingLayout252, 252);
        layoutIdLookup.put(LayoutIds.bindingLayout253, 253);
        layoutIdLookup.put(LayoutIds.bindingLayout254, 254);
        layoutIdLookup.put(LayoutIds.bindingLayout255, 255);
        layoutIdLookup.put(LayoutIds.bindingLayout256, 256);
        layoutIdLookup.put(LayoutIds.bindingLayout257, 257);
        layoutIdLookup.put(LayoutIds.bindingLayout258, 258);
        layoutIdLookup.put(LayoutIds.bindingLayout259, 259);
        layoutIdLookup.put(LayoutIds.bindingLayout260, 260);
        layoutIdLookup.put(LayoutIds.bindingLayout261, 261);
        layoutIdLookup.put(LayoutIds.bindingLayout262, 262);
        layoutIdLookup.put(LayoutIds.bindingLayout263, 263);
        layoutIdLookup.put(LayoutIds.bindingLayout264, 264);
        layoutIdLookup.put(LayoutIds.bindingLayout265, 265);
        layoutIdLookup.put(LayoutIds.bindingLayout266, 266);
        layoutIdLookup.put(LayoutIds.bindingLayout267, 267);
        layoutIdLookup.put(LayoutIds.bindingLayout268, 268);
        layoutIdLookup.put(LayoutIds.bindingLayout269, 269);
        layoutIdLookup.put(LayoutIds.bindingLayout270, 270);
        layoutIdLookup.put(LayoutIds.bindingLayout271, 271);
        layoutIdLookup.put(LayoutIds.bindingLayout272, 272);
        layoutIdLookup.put(LayoutIds.bindingLayout273, 273);
        layoutIdLookup.put(LayoutIds.bindingLayout274, 274);
        // Value 275 gives 274 / 50 = 5. Case 275 in createBindingForChunk5 accepts
        // "layout/layout_ble_oobe_auth_success_0" and builds BleVerifyBinding.
        layoutIdLookup.put(LayoutIds.bindingLayout275, 275);
        layoutIdLookup.put(LayoutIds.bindingLayout276, 276);
        layoutIdLookup.put(LayoutIds.bindingLayout277, 277);
        layoutIdLookup.put(LayoutIds.bindingLayout278, 278);
        layoutIdLookup.put(LayoutIds.bindingLayout279, 279);
        layoutIdLookup.put(LayoutIds.bindingLayout280, 280);
        layoutIdLookup.put(LayoutIds.bindingLayout281, 281);
        layoutIdLookup.put(LayoutIds.bindingLayout282, 282);
        layoutIdLookup.put(LayoutIds.bindingLayout283, 283);
        layoutIdLookup.put(LayoutIds.bindingLayout284, 284);
        layoutIdLookup.put(LayoutIds.bindingLayout285, 285);
        layoutIdLookup.put(LayoutIds.bindingLayout286, 286);
        layoutIdLookup.put(LayoutIds.bindingLayout287, 287);
        layoutIdLookup.put(LayoutIds.bindingLayout288, 288);
        layoutIdLookup.put(LayoutIds.bindingLayout289, 289);
        layoutIdLookup.put(LayoutIds.bindingLayout290, 290);
        layoutIdLookup.put(LayoutIds.bindingLayout291, 291);
        layoutIdLookup.put(LayoutIds.bindingLayout292, 292);
        layoutIdLookup.put(LayoutIds.bindingLayout293, 293);
        layoutIdLookup.put(LayoutIds.bindingLayout294, 294);
        layoutIdLookup.put(LayoutIds.bindingLayout295, 295);
        layoutIdLookup.put(LayoutIds.bindingLayout296, 296);
        layoutIdLookup.put(LayoutIds.bindingLayout297, 297);
        layoutIdLookup.put(LayoutIds.bindingLayout298, 298);
        layoutIdLookup.put(LayoutIds.bindingLayout299, 299);
        // Value 300 is the last id of chunk 5: 299 / 50 = 5. If createBindingForChunk5 had no case
        // 300, an entry numbered 300 would reach that method's default branch and yield null.
        layoutIdLookup.put(LayoutIds.bindingLayout300, 300);
        // Value 301 begins chunk 6, since 300 / 50 = 6. In createBindingForChunk6 the case for 301
        // is written after those for 317 to 350. That order does not matter, because a switch
        // matches by value.
        layoutIdLookup.put(LayoutIds.bindingLayout301, 301);
        layoutIdLookup.put(LayoutIds.bindingLayout302, 302);
        layoutIdLookup.put(LayoutIds.bindingLayout303, 303);
        layoutIdLookup.put(LayoutIds.bindingLayout304, 304);
        layoutIdLookup.put(LayoutIds.bindingLayout305, 305);
        layoutIdLookup.put(LayoutIds.bindingLayout306, 306);
        layoutIdLookup.put(LayoutIds.bindingLayout307, 307);
        layoutIdLookup.put(LayoutIds.bindingLayout308, 308);
        layoutIdLookup.put(LayoutIds.bindingLayout309, 309);
        layoutIdLookup.put(LayoutIds.bindingLayout310, 310);
        layoutIdLookup.put(LayoutIds.bindingLayout311, 311);
        layoutIdLookup.put(LayoutIds.bindingLayout312, 312);
        layoutIdLookup.put(LayoutIds.bindingLayout313, 313);
        layoutIdLookup.put(LayoutIds.bindingLayout314, 314);
        layoutIdLookup.put(LayoutIds.bindingLayout315, 315);
        layoutIdLookup.put(LayoutIds.bindingLayout316, 316);
        layoutIdLookup.put(LayoutIds.bindingLayout317, 317);
        layoutIdLookup.put(LayoutIds.bindingLayout318, 318);
        layoutIdLookup.put(LayoutIds.bindingLayout319, 319);
        layoutIdLookup.put(LayoutIds.bindingLayout320, 320);
        layoutIdLookup.put(LayoutIds.bindingLayout321, 321);
        layoutIdLookup.put(LayoutIds.bindingLayout322, 322);
        layoutIdLookup.put(LayoutIds.bindingLayout323, 323);
        layoutIdLookup.put(LayoutIds.bindingLayout324, 324);
        // Value 325 gives 324 / 50 = 6. Case 325 in createBindingForChunk6 expects
        // "layout/layout_my_products_abnormal_0" and returns MyProductsStateBinding.
        layoutIdLookup.put(LayoutIds.bindingLayout325, 325);
        layoutIdLookup.put(LayoutIds.bindingLayout326, 326);
        layoutIdLookup.put(LayoutIds.bindingLayout327, 327);
        layoutIdLookup.put(LayoutIds.bindingLayout328, 328);
        layoutIdLookup.put(LayoutIds.bindingLayout329, 329);
        layoutIdLookup.put(LayoutIds.bindingLayout330, 330);
        layoutIdLookup.put(LayoutIds.bindingLayout331, 331);
        layoutIdLookup.put(LayoutIds.bindingLayout332, 332);
        layoutIdLookup.put(LayoutIds.bindingLayout333, 333);
        layoutIdLookup.put(LayoutIds.bindingLayout334, 334);
        layoutIdLookup.put(LayoutIds.bindingLayout335, 335);
        layoutIdLookup.put(LayoutIds.bindingLayout336, 336);
        layoutIdLookup.put(LayoutIds.bindingLayout337, 337);
        layoutIdLookup.put(LayoutIds.bindingLayout338, 338);
        layoutIdLookup.put(LayoutIds.bindingLayout339, 339);
        layoutIdLookup.put(LayoutIds.bindingLayout340, 340);
        layoutIdLookup.put(LayoutIds.bindingLayout341, 341);
        layoutIdLookup.put(LayoutIds.bindingLayout342, 342);
        layoutIdLookup.put(LayoutIds.bindingLayout343, 343);
        layoutIdLookup.put(LayoutIds.bindingLayout344, 344);
        layoutIdLookup.put(LayoutIds.bindingLayout345, 345);
        layoutIdLookup.put(LayoutIds.bindingLayout346, 346);
        layoutIdLookup.put(LayoutIds.bindingLayout347, 347);
        layoutIdLookup.put(LayoutIds.bindingLayout348, 348);
        layoutIdLookup.put(LayoutIds.bindingLayout349, 349);
        // Value 350 is served by createBindingForChunk6 because 349 / 50 = 6. Its case expects
        // "layout/layout_oobe_set_network_success_0".
        layoutIdLookup.put(LayoutIds.bindingLayout350, 350);
        // Value 351 is the first of chunk 7, where each case tests for a mismatching tag first and
        // throws before it constructs anything. The tag accepted here is
        // "layout/layout_oobe_setup_wifi_0".
        layoutIdLookup.put(LayoutIds.bindingLayout351, 351);
        layoutIdLookup.put(LayoutIds.bindingLayout352, 352);
        layoutIdLookup.put(LayoutIds.bindingLayout353, 353);
        layoutIdLookup.put(LayoutIds.bindingLayout354, 354);
        layoutIdLookup.put(LayoutIds.bindingLayout355, 355);
        layoutIdLookup.put(LayoutIds.bindingLayout356, 356);
        layoutIdLookup.put(LayoutIds.bindingLayout357, 357);
        layoutIdLookup.put(LayoutIds.bindingLayout358, 358);
        layoutIdLookup.put(LayoutIds.bindingLayout359, 359);
        layoutIdLookup.put(LayoutIds.bindingLayout360, 360);
        layoutIdLookup.put(LayoutIds.bindingLayout361, 361);
        layoutIdLookup.put(LayoutIds.bindingLayout362, 362);
        layoutIdLookup.put(LayoutIds.bindingLayout363, 363);
        layoutIdLookup.put(LayoutIds.bindingLayout364, 364);
        layoutIdLookup.put(LayoutIds.bindingLayout365, 365);
        layoutIdLookup.put(LayoutIds.bindingLayout366, 366);
        layoutIdLookup.put(LayoutIds.bindingLayout367, 367);
        layoutIdLookup.put(LayoutIds.bindingLayout368, 368);
        layoutIdLookup.put(LayoutIds.bindingLayout369, 369);
        layoutIdLookup.put(LayoutIds.bindingLayout370, 370);
        layoutIdLookup.put(LayoutIds.bindingLayout371, 371);
        layoutIdLookup.put(LayoutIds.bindingLayout372, 372);
        layoutIdLookup.put(LayoutIds.bindingLayout373, 373);
        layoutIdLookup.put(LayoutIds.bindingLayout374, 374);
        // Value 375 gives 374 / 50 = 7. Case 375 in createBindingForChunk7 builds
        // PortableOtaBindingImpl when the tag is "layout/layout_portable_ota_trans_0".
        layoutIdLookup.put(LayoutIds.bindingLayout375, 375);
        layoutIdLookup.put(LayoutIds.bindingLayout376, 376);
        layoutIdLookup.put(LayoutIds.bindingLayout377, 377);
        layoutIdLookup.put(LayoutIds.bindingLayout378, 378);
        layoutIdLookup.put(LayoutIds.bindingLayout379, 379);
        layoutIdLookup.put(LayoutIds.bindingLayout380, 380);
        layoutIdLookup.put(LayoutIds.bindingLayout381, 381);
        layoutIdLookup.put(LayoutIds.bindingLayout382, 382);
        layoutIdLookup.put(LayoutIds.bindingLayout383, 383);
        layoutIdLookup.put(LayoutIds.bindingLayout384, 384);
        layoutIdLookup.put(LayoutIds.bindingLayout385, 385);
        layoutIdLookup.put(LayoutIds.bindingLayout386, 386);
        layoutIdLookup.put(LayoutIds.bindingLayout387, 387);
        layoutIdLookup.put(LayoutIds.bindingLayout388, 388);
        layoutIdLookup.put(LayoutIds.bindingLayout389, 389);
        layoutIdLookup.put(LayoutIds.bindingLayout390, 390);
        layoutIdLookup.put(LayoutIds.bindingLayout391, 391);
        layoutIdLookup.put(LayoutIds.bindingLayout392, 392);
        layoutIdLookup.put(LayoutIds.bindingLayout393, 393);
        layoutIdLookup.put(LayoutIds.bindingLayout394, 394);
        layoutIdLookup.put(LayoutIds.bindingLayout395, 395);
        layoutIdLookup.put(LayoutIds.bindingLayout396, 396);
        layoutIdLookup.put(LayoutIds.bindingLayout397, 397);
        layoutIdLookup.put(LayoutIds.bindingLayout398, 398);
        layoutIdLookup.put(LayoutIds.bindingLayout399, 399);
        // Value 400 is chunk 7's final case and expects "layout/layout_wifi_oobe_auth_0". A tag
        // for the longer name layout_wifi_oobe_auth_fail would not match it, because the whole
        // string is compared.
        layoutIdLookup.put(LayoutIds.bindingLayout400, 400);
        // Value 401 goes to createBindingForChunk8. That method serves every value from here up
        // through the two ResourceIds2 entries at the end of this block.
        layoutIdLookup.put(LayoutIds.bindingLayout401, 401);
        layoutIdLookup.put(LayoutIds.bindingLayout402, 402);
        layoutIdLookup.put(LayoutIds.bindingLayout403, 403);
        layoutIdLookup.put(LayoutIds.bindingLayout404, 404);
        layoutIdLookup.put(LayoutIds.bindingLayout405, 405);
        layoutIdLookup.put(LayoutIds.bindingLayout406, 406);
        layoutIdLookup.put(LayoutIds.bindingLayout407, 407);
        layoutIdLookup.put(LayoutIds.bindingLayout408, 408);
        layoutIdLookup.put(LayoutIds.bindingLayout409, 409);
        layoutIdLookup.put(LayoutIds.bindingLayout410, 410);
        layoutIdLookup.put(LayoutIds.bindingLayout411, 411);
        layoutIdLookup.put(LayoutIds.bindingLayout412, 412);
        layoutIdLookup.put(LayoutIds.bindingLayout413, 413);
        layoutIdLookup.put(LayoutIds.bindingLayout414, 414);
        layoutIdLookup.put(LayoutIds.bindingLayout415, 415);
        layoutIdLookup.put(LayoutIds.bindingLayout416, 416);
        layoutIdLookup.put(LayoutIds.bindingLayout417, 417);
        layoutIdLookup.put(LayoutIds.bindingLayout418, 418);
        layoutIdLookup.put(LayoutIds.bindingLayout419, 419);
        layoutIdLookup.put(LayoutIds.bindingLayout420, 420);
        layoutIdLookup.put(LayoutIds.bindingLayout421, 421);
        layoutIdLookup.put(LayoutIds.bindingLayout422, 422);
        layoutIdLookup.put(LayoutIds.bindingLayout423, 423);
        layoutIdLookup.put(LayoutIds.bindingLayout424, 424);
        layoutIdLookup.put(LayoutIds.bindingLayout425, 425);
        // Value 426 falls in chunk 8, since (426 - 1) / 50 = 8. Its case requires
        // "layout/portable_confirm_0" and builds PortableConfirmBindingImpl.
        layoutIdLookup.put(LayoutIds.bindingLayout426, 426);
        // This is the last entry, which brings the count to 427, the same as the capacity at the
        // declaration. A layout appended after this line would take 428, and the capacity should
        // rise to 428 with it to keep the single allocation. Appending at the end leaves every
        // existing layout's number unchanged. Inserting a layout earlier in the list and
        // renumbering the rest shifts the numbers of all entries after that point, so any stored
        // or compared value for those layouts would change with them.
        layoutIdLookup.put(LayoutIds.bindingLayout427, 427);
        // The guided layout that the device detail's stereo view binds (GuidedLayoutBinding).
        layoutIdLookup.put(app.ids.ResourceIds2.guidedLayout, 428);
        // The Wi-Fi set-up dialog's layout (WifiSetupBinding).
        layoutIdLookup.put(app.ids.ResourceIds2.wifiSetup, 429);
    }

  /**
   * Internal ids run from 1 to 50 with no gaps, one per layout, in alphabetical order of layout
   * name. For example, activity_aura_cast is 3 and activity_bravonix_broadcast_quality is 4,
   * because '_' sorts before 'c'. The switch relies only on the values being distinct compile-time
   * constants: two constants with the same value make duplicate case labels and the class no
   * longer compiles.
   */
  private static final int LAYOUT_ACTIVITYACCOUNT = 1;

  /**
   * Case labels in createBindingForChunk0 are these constants, while layoutIdLookup stores bare
   * numbers, so the link between a layout and its case is the number alone. If this constant took
   * a new value, the entry that stores 2 would no longer reach this case. The lookup would land on
   * whichever case now holds 2, or on none, and that path returns null.
   */
  private static final int LAYOUT_ACTIVITYAMBIENTSOUNDTRANSFER = 2;

  private static final int LAYOUT_ACTIVITYAURACAST = 3;

  private static final int LAYOUT_ACTIVITYAURACASTBROADCASTQUALITY = 4;

  private static final int LAYOUT_ACTIVITYBLUETOOTHRECONNECTION = 5;

  private static final int LAYOUT_ACTIVITYBTSTEREOPAIR = 6;

  private static final int LAYOUT_ACTIVITYCALIBRATION = 7;

  private static final int LAYOUT_ACTIVITYCUSTOMERSERVICE = 8;

  private static final int LAYOUT_ACTIVITYDEBUG = 9;

  private static final int LAYOUT_ACTIVITYDEVELOPCONFIGURATION = 10;

  private static final int LAYOUT_ACTIVITYDIAGNOSISREPORT = 11;

  private static final int LAYOUT_ACTIVITYDRUMSETTING = 12;

  private static final int LAYOUT_ACTIVITYEFFECTLAB = 13;

  private static final int LAYOUT_ACTIVITYEXTERNELWEB = 14;

  private static final int LAYOUT_ACTIVITYGROUPRENAME = 15;

  private static final int LAYOUT_ACTIVITYHOMEPAGES = 16;

  private static final int LAYOUT_ACTIVITYHORIZONSLEEPAMBIENTSOUND = 17;

  private static final int LAYOUT_ACTIVITYHYBIRD = 18;

  private static final int LAYOUT_ACTIVITYLANGUAGE = 19;

  private static final int LAYOUT_ACTIVITYMOMENT = 20;

  private static final int LAYOUT_ACTIVITYMULTICHANNEL2 = 21;

  private static final int LAYOUT_ACTIVITYONEOTA = 22;

  private static final int LAYOUT_ACTIVITYONEPLAYER = 23;

  /**
   * The constant's name and the layout named by its case's tag use different words. Only the value
   * 24 and the tag literal take part at run time, so renaming the constant changes nothing in
   * behaviour. Editing the literal changes which views this case accepts.
   */
  private static final int LAYOUT_ACTIVITYPARTYBOXOTA = 24;

  private static final int LAYOUT_ACTIVITYPARTYBOXTWS = 25;

  private static final int LAYOUT_ACTIVITYPARTYLIGHTOTA = 26;

  private static final int LAYOUT_ACTIVITYPERMISSIONANDCONNECTION = 27;

  private static final int LAYOUT_ACTIVITYPORTABLEOTA = 28;

  private static final int LAYOUT_ACTIVITYPORTABLERADIO = 29;

  private static final int LAYOUT_ACTIVITYPORTABLERADIOSTATIONLIST = 30;

  private static final int LAYOUT_ACTIVITYPRODUCTINFO = 31;

  private static final int LAYOUT_ACTIVITYPRODUCTSETTINGS = 32;

  private static final int LAYOUT_ACTIVITYQUICKSTARTGUIDEWEB = 33;

  private static final int LAYOUT_ACTIVITYRADIO = 34;

  private static final int LAYOUT_ACTIVITYRADIOSTATIONLIST = 35;

  private static final int LAYOUT_ACTIVITYREDIRECTAPP = 36;

  private static final int LAYOUT_ACTIVITYREMOTECONTROLLER = 37;

  private static final int LAYOUT_ACTIVITYRENAMEDEVICE = 38;

  private static final int LAYOUT_ACTIVITYSCANQRCODE = 39;

  private static final int LAYOUT_ACTIVITYSOUNDTUNING = 40;

  private static final int LAYOUT_ACTIVITYSTREAMINGAMAZONALEXA = 41;

  private static final int LAYOUT_ACTIVITYSTREAMINGGOOGLECAST = 42;

  private static final int LAYOUT_ACTIVITYSTREAMINGROONREADY = 43;

  private static final int LAYOUT_ACTIVITYSTREAMINGSPOTIFY = 44;

  private static final int LAYOUT_ACTIVITYSTREAMINGTIDAL = 45;

  private static final int LAYOUT_ACTIVITYVA = 46;

  private static final int LAYOUT_ACTIVITYVAALEXA = 47;

  private static final int LAYOUT_ACTIVITYVAGOOGLE = 48;

  private static final int LAYOUT_ACTIVITYVFIVEPORTABLEOTA = 49;

  /**
   * The last constant equals 50, the top of the range getDataBinder sends to
   * createBindingForChunk0. A constant above 50 would still compile as a case label, but
   * getDataBinder could never reach it, because values from 51 on are routed to other chunk
   * methods.
   */
  private static final int LAYOUT_ACTIVITYWIFISTREAMINGDETAIL = 50;


  // Creates the binding for internal ids 1..50 after checking the root view's tag.
  private final ViewDataBinding createBindingForChunk0(DataBindingComponent component, View view, int internalId, Object tag) {
    // Each of the fifty cases either returns a new binding or throws, so no case falls through to
    // the next. An internalId without a matching constant, such as 0 or 51 from a direct caller,
    // skips every case and reaches the null return after the switch.
    switch(internalId) {
      // Internal id 1. The tag must equal the exact String "layout/activity_account_0". A
      // different prefix, a different suffix or a change of letter case all fail the comparison
      // and lead to the throw below.
      case  LAYOUT_ACTIVITYACCOUNT: {
        // The literal is the receiver of equals and the tag is the argument. A tag that is not a
        // String, such as an Integer, therefore compares unequal and leads to
        // IllegalArgumentException rather than ClassCastException. A null tag would also compare
        // unequal instead of throwing NullPointerException, though getDataBinder rejects null
        // before calling here.
        if ("layout/activity_account_0".equals(tag)) {
          // The binding is constructed from the component and root view passed in, unchanged. The
          // new expression creates a fresh instance on every matching call, so this mapper keeps
          // no binding between calls.
          return new FrameLayoutBinding2(component, view);
        }
        // The tag is appended to the message by string concatenation, which calls its toString, so
        // the exception text shows the wrong tag next to the expected layout name. A caller
        // reading the log can tell which layout was asked for and what the view actually carried.
        throw new IllegalArgumentException("The tag for activity_account is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAMBIENTSOUNDTRANSFER: {
        if ("layout/activity_ambient_sound_transfer_0".equals(tag)) {
          return new AmbientSoundTransferBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ambient_sound_transfer is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAURACAST: {
        if ("layout/activity_aura_cast_0".equals(tag)) {
          return new BravoNixFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_aura_cast is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAURACASTBROADCASTQUALITY: {
        if ("layout/activity_bravonix_broadcast_quality_0".equals(tag)) {
          return new BravoNixQualityBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bravonix_broadcast_quality is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBLUETOOTHRECONNECTION: {
        if ("layout/activity_bluetooth_reconnection_0".equals(tag)) {
          return new BluetoothReconnectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bluetooth_reconnection is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBTSTEREOPAIR: {
        if ("layout/activity_bt_stereo_pair_0".equals(tag)) {
          return new BTStereoPairBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bt_stereo_pair is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCALIBRATION: {
        if ("layout/activity_calibration_0".equals(tag)) {
          return new CalibrationBinding7(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_calibration is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCUSTOMERSERVICE: {
        if ("layout/activity_customer_service_0".equals(tag)) {
          return new CustomerServiceBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_customer_service is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEBUG: {
        if ("layout/activity_debug_0".equals(tag)) {
          return new DebugActivityBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_debug is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVELOPCONFIGURATION: {
        if ("layout/activity_develop_configuration_0".equals(tag)) {
          return new DevelopConfigurationBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_develop_configuration is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDIAGNOSISREPORT: {
        if ("layout/activity_diagnosis_report_0".equals(tag)) {
          return new DiagnosisReportBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_diagnosis_report is invalid. Received: " + tag);
      }
      // A binding class need not share its layout's name: the drum setting layout is bound by
      // MediaListBinding. The pairing lives only in this case, so giving one layout a different
      // class means changing just this constructor call.
      case  LAYOUT_ACTIVITYDRUMSETTING: {
        if ("layout/activity_drum_setting_0".equals(tag)) {
          return new MediaListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_drum_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEFFECTLAB: {
        if ("layout/activity_effect_lab_0".equals(tag)) {
          return new EffectLabBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_effect_lab is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEXTERNELWEB: {
        if ("layout/activity_externel_web_0".equals(tag)) {
          return new WebViewBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_externel_web is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGROUPRENAME: {
        if ("layout/activity_group_rename_0".equals(tag)) {
          return new GroupRenameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_rename is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOMEPAGES: {
        if ("layout/activity_home_pages_0".equals(tag)) {
          return new HomePagesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_home_pages is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHORIZONSLEEPAMBIENTSOUND: {
        if ("layout/activity_horizon_sleep_ambient_sound_0".equals(tag)) {
          return new RecyclerSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_horizon_sleep_ambient_sound is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHYBIRD: {
        if ("layout/activity_hybird_0".equals(tag)) {
          return new DeviceControlBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hybird is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLANGUAGE: {
        if ("layout/activity_language_0".equals(tag)) {
          return new LanguageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_language is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMOMENT: {
        if ("layout/activity_moment_0".equals(tag)) {
          return new MomentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_moment is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMULTICHANNEL2: {
        if ("layout/activity_multichannel2_0".equals(tag)) {
          return new MultichannelActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_multichannel2 is invalid. Received: " + tag);
      }
      // Internal id 22 accepts "layout/activity_one_ota_0" and builds OtaActivityBinding. Many
      // later layouts carry ota in their names and have their own ids and classes. Each one is
      // matched by its full tag, never by shared words.
      case  LAYOUT_ACTIVITYONEOTA: {
        if ("layout/activity_one_ota_0".equals(tag)) {
          return new OtaActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_one_ota is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYONEPLAYER: {
        if ("layout/activity_one_player_0".equals(tag)) {
          return new FullPlayerFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_one_player is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPARTYBOXOTA: {
        if ("layout/activity_calvolin_ota_0".equals(tag)) {
          return new CalvoLinOtaBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_calvolin_ota is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPARTYBOXTWS: {
        if ("layout/activity_calvolin_tws_0".equals(tag)) {
          return new CalvoLinTwsBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_calvolin_tws is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPARTYLIGHTOTA: {
        if ("layout/activity_partylight_ota_0".equals(tag)) {
          return new PartyLightOtaBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_partylight_ota is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPERMISSIONANDCONNECTION: {
        if ("layout/activity_permission_and_connection_0".equals(tag)) {
          return new PermissionCardsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_permission_and_connection is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPORTABLEOTA: {
        if ("layout/activity_portable_ota_0".equals(tag)) {
          return new PortableOtaActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_portable_ota is invalid. Received: " + tag);
      }
      // Internal id 29 builds PortableRadioBinding, while id 34 below builds RadioBindingImpl. The
      // tags differ by the portable_ part, and because both are compared whole, a view tagged for
      // one layout is rejected by the other's case.
      case  LAYOUT_ACTIVITYPORTABLERADIO: {
        if ("layout/activity_portable_radio_0".equals(tag)) {
          return new PortableRadioBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_portable_radio is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPORTABLERADIOSTATIONLIST: {
        if ("layout/activity_portable_radio_station_list_0".equals(tag)) {
          return new PortableRadioStationListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_portable_radio_station_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPRODUCTINFO: {
        if ("layout/activity_product_info_0".equals(tag)) {
          return new ProductInfoBinding5(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_product_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPRODUCTSETTINGS: {
        if ("layout/activity_product_settings_0".equals(tag)) {
          return new ProductSettingsBinding11(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_product_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQUICKSTARTGUIDEWEB: {
        if ("layout/activity_quick_start_guide_web_0".equals(tag)) {
          return new QuickStartGuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_quick_start_guide_web is invalid. Received: " + tag);
      }
      // Internal id 34 expects "layout/activity_radio_0". The station list layout at id 35 starts
      // with the same words, yet its tag never satisfies this case, since equals demands an
      // identical string.
      case  LAYOUT_ACTIVITYRADIO: {
        if ("layout/activity_radio_0".equals(tag)) {
          return new RadioBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_radio is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRADIOSTATIONLIST: {
        if ("layout/activity_radio_station_list_0".equals(tag)) {
          return new RadioStationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_radio_station_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREDIRECTAPP: {
        if ("layout/activity_redirect_app_0".equals(tag)) {
          return new RedirectAppBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_redirect_app is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREMOTECONTROLLER: {
        if ("layout/activity_remote_controller_0".equals(tag)) {
          return new RemoteControllerBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_remote_controller is invalid. Received: " + tag);
      }
      // Internal id 38 builds RenameDeviceBinding2 for "layout/activity_rename_device_0". The
      // numeric suffix in a class name has no relation to the internal id; only this case ties the
      // two together.
      case  LAYOUT_ACTIVITYRENAMEDEVICE: {
        if ("layout/activity_rename_device_0".equals(tag)) {
          return new RenameDeviceBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_rename_device is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSCANQRCODE: {
        if ("layout/activity_scan_qr_code_0".equals(tag)) {
          return new ScanQRCodeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_scan_qr_code is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSOUNDTUNING: {
        if ("layout/activity_soundtuning_0".equals(tag)) {
          return new SoundTuningBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_soundtuning is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTREAMINGAMAZONALEXA: {
        if ("layout/activity_streaming_amazon_alexa_0".equals(tag)) {
          return new StreamingAmazonAlexaActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_streaming_amazon_alexa is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTREAMINGGOOGLECAST: {
        if ("layout/activity_streaming_google_cast_0".equals(tag)) {
          return new CastStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_streaming_google_cast is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTREAMINGROONREADY: {
        if ("layout/activity_streaming_roon_ready_0".equals(tag)) {
          return new RoonReadyBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_streaming_roon_ready is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTREAMINGSPOTIFY: {
        if ("layout/activity_streaming_spotify_0".equals(tag)) {
          return new SpotifyActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_streaming_spotify is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTREAMINGTIDAL: {
        if ("layout/activity_streaming_tidal_0".equals(tag)) {
          return new TidalConnectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_streaming_tidal is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVA: {
        if ("layout/activity_va_0".equals(tag)) {
          return new VaActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_va is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVAALEXA: {
        if ("layout/activity_va_alexa_0".equals(tag)) {
          return new VaAlexaActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_va_alexa is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVAGOOGLE: {
        if ("layout/activity_va_google_0".equals(tag)) {
          return new VaGoogleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_va_google is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVFIVEPORTABLEOTA: {
        if ("layout/activity_vfive_portable_ota_0".equals(tag)) {
          return new V5PortableOtaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_vfive_portable_ota is invalid. Received: " + tag);
      }
      // The last case of chunk 0, for id 50, building StreamingDetailBindingImpl. A new layout
      // given internal id 51 or higher belongs in a later chunk method, not in this switch.
      case  LAYOUT_ACTIVITYWIFISTREAMINGDETAIL: {
        if ("layout/activity_wifi_streaming_detail_0".equals(tag)) {
          return new StreamingDetailBindingImpl(component, view);
        }
        // A mismatch raises an exception rather than returning null. A wrong pairing of layout and
        // view therefore stops at once, instead of handing the caller a null binding it might not
        // check.
        throw new IllegalArgumentException("The tag for activity_wifi_streaming_detail is invalid. Received: " + tag);
      }
    }
    // Through getDataBinder every id that arrives here lies between 1 and 50 and has a case. This
    // null is returned only when the method is called directly with some other id.
    return null;
  }

  /**
   * Maps the layout ids from 51 to 100 to the binding classes that build them, and returns null for any other id.
   */
  private final ViewDataBinding createBindingForChunk1(DataBindingComponent component, View view, int localizedElementId, Object rawTag) {
    // The switch value is the internal id from layoutIdLookup, not a resource id. From this chunk
    // on the labels are numeric literals rather than named constants, so each literal is itself
    // the contract with the value stored in the static table.
    switch(localizedElementId) {
      // Id 51 is the first of this method's band, since (51 - 1) / 50 = 1. It builds
      // RadioControlBinding after an exact match on "layout/dialog_adjust_frequency_0".
      case 51: {
        if ("layout/dialog_adjust_frequency_0".equals(rawTag)) {
          return new RadioControlBinding(component, view);
        }
        // Same message format as every other case: the layout name, then the received tag. This
        // exception type differs from the RuntimeException getDataBinder throws for an untagged
        // view, so a handler catching only IllegalArgumentException sees just the wrong-tag case.
        throw new IllegalArgumentException("The tag for dialog_adjust_frequency is invalid. Received: " + rawTag);
      }
      case 52: {
        if ("layout/dialog_airtouch_save_group_0".equals(rawTag)) {
          return new ProductInfoBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_airtouch_save_group is invalid. Received: " + rawTag);
      }
      case 53: {
        if ("layout/dialog_alexa_setup_exit_sheet_0".equals(rawTag)) {
          return new DialogButtonsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_alexa_setup_exit_sheet is invalid. Received: " + rawTag);
      }
      case 54: {
        if ("layout/dialog_amazon_alexa_setup_0".equals(rawTag)) {
          return new AlexaSetupDialogBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_amazon_alexa_setup is invalid. Received: " + rawTag);
      }
      case 55: {
        if ("layout/dialog_ambient_sound_file_error_tip_0".equals(rawTag)) {
          return new CalibrationButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ambient_sound_file_error_tip is invalid. Received: " + rawTag);
      }
      case 56: {
        if ("layout/dialog_bravonix_guide_0".equals(rawTag)) {
          return new BravoNixPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bravonix_guide is invalid. Received: " + rawTag);
      }
      case 57: {
        if ("layout/dialog_bravonix_tips_0".equals(rawTag)) {
          return new RoundButtonBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bravonix_tips is invalid. Received: " + rawTag);
      }
      case 58: {
        if ("layout/dialog_authenticity_not_verified_0".equals(rawTag)) {
          return new ButtonBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_authenticity_not_verified is invalid. Received: " + rawTag);
      }
      case 59: {
        if ("layout/dialog_auto_moment_off_0".equals(rawTag)) {
          return new AutoMomentOffBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_auto_moment_off is invalid. Received: " + rawTag);
      }
      case 60: {
        if ("layout/dialog_auto_player_off_0".equals(rawTag)) {
          return new AutoPlayerOffBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_auto_player_off is invalid. Received: " + rawTag);
      }
      case 61: {
        if ("layout/dialog_auto_power_off_timer_0".equals(rawTag)) {
          return new OptionsListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_auto_power_off_timer is invalid. Received: " + rawTag);
      }
      case 62: {
        if ("layout/dialog_auto_standby_0".equals(rawTag)) {
          return new SettingsItemsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_auto_standby is invalid. Received: " + rawTag);
      }
      case 63: {
        if ("layout/dialog_ble_group_fail_tip_0".equals(rawTag)) {
          return new RoundButtonBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ble_group_fail_tip is invalid. Received: " + rawTag);
      }
      case 64: {
        if ("layout/dialog_ble_oobe_0".equals(rawTag)) {
          return new FoundNewProductBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ble_oobe is invalid. Received: " + rawTag);
      }
      case 65: {
        if ("layout/dialog_ble_stereo_setup_wifi_tips_0".equals(rawTag)) {
          return new WebViewControlsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ble_stereo_setup_wifi_tips is invalid. Received: " + rawTag);
      }
      case 66: {
        if ("layout/dialog_calibration_guide_0".equals(rawTag)) {
          return new CalibrationBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_calibration_guide is invalid. Received: " + rawTag);
      }
      case 67: {
        if ("layout/dialog_calibration_result_detail_0".equals(rawTag)) {
          return new CalibrationListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_calibration_result_detail is invalid. Received: " + rawTag);
      }
      // Id 68 builds RoundButtonBinding. Ids 57, 63 and 71 in this method build
      // RoundButtonBinding2, RoundButtonBinding4 and RoundButtonBinding3, so the suffixes do not
      // follow the id order. Each case names its class directly, and nothing derives one from
      // another.
      case 68: {
        if ("layout/dialog_calibration_tip_0".equals(rawTag)) {
          return new RoundButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_calibration_tip is invalid. Received: " + rawTag);
      }
      case 69: {
        if ("layout/dialog_cant_find_the_other_spk_0".equals(rawTag)) {
          return new CalvoLinBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_cant_find_the_other_spk is invalid. Received: " + rawTag);
      }
      // Id 70 accepts "layout/dialog_config_fetch_test_0" and builds DebugFormBinding. Tags are
      // literal, so the layout name must be spelled here exactly as in the matching
      // LayoutTagLookup key.
      case 70: {
        if ("layout/dialog_config_fetch_test_0".equals(rawTag)) {
          return new DebugFormBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_config_fetch_test is invalid. Received: " + rawTag);
      }
      case 71: {
        if ("layout/dialog_connecting_fail_0".equals(rawTag)) {
          return new RoundButtonBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_connecting_fail is invalid. Received: " + rawTag);
      }
      case 72: {
        if ("layout/dialog_custom_cloud_user_id_0".equals(rawTag)) {
          return new EditTextButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_custom_cloud_user_id is invalid. Received: " + rawTag);
      }
      case 73: {
        if ("layout/dialog_custom_loading_0".equals(rawTag)) {
          return new SingleImageBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_custom_loading is invalid. Received: " + rawTag);
      }
      case 74: {
        if ("layout/dialog_custom_moment_elements_0".equals(rawTag)) {
          return new SeekBarPanelBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_custom_moment_elements is invalid. Received: " + rawTag);
      }
      case 75: {
        if ("layout/dialog_customize_moment_0".equals(rawTag)) {
          return new MomentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_customize_moment is invalid. Received: " + rawTag);
      }
      case 76: {
        if ("layout/dialog_debug_dashboard_0".equals(rawTag)) {
          return new DebugDashboardDialogBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_debug_dashboard is invalid. Received: " + rawTag);
      }
      case 77: {
        if ("layout/dialog_deep_sleep_tips_0".equals(rawTag)) {
          return new ListItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_deep_sleep_tips is invalid. Received: " + rawTag);
      }
      case 78: {
        if ("layout/dialog_disable_bravonix_sq_confirm_0".equals(rawTag)) {
          return new ProductSettingBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_disable_bravonix_sq_confirm is invalid. Received: " + rawTag);
      }
      case 79: {
        if ("layout/dialog_disconnected_during_tuning_0".equals(rawTag)) {
          return new DisconnectDuringTuningBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_disconnected_during_tuning is invalid. Received: " + rawTag);
      }
      case 80: {
        if ("layout/dialog_double_confirm_0".equals(rawTag)) {
          return new ButtonPairBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_double_confirm is invalid. Received: " + rawTag);
      }
      case 81: {
        if ("layout/dialog_easy_sing_mic_active_0".equals(rawTag)) {
          return new PortableItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_easy_sing_mic_active is invalid. Received: " + rawTag);
      }
      case 82: {
        if ("layout/dialog_effect_lab_ai_vocal_removal_confirm_0".equals(rawTag)) {
          return new ButtonRowBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_effect_lab_ai_vocal_removal_confirm is invalid. Received: " + rawTag);
      }
      case 83: {
        if ("layout/dialog_effect_lab_pitch_shifter_confirm_0".equals(rawTag)) {
          return new ButtonPanelBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_effect_lab_pitch_shifter_confirm is invalid. Received: " + rawTag);
      }
      case 84: {
        if ("layout/dialog_effect_lab_unplugin_jaldetra_confirm_0".equals(rawTag)) {
          return new ComponentButtonsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_effect_lab_unplugin_jaldetra_confirm is invalid. Received: " + rawTag);
      }
      case 85: {
        if ("layout/dialog_eq_disable_pb_on_0".equals(rawTag)) {
          return new ActionButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_eq_disable_pb_on is invalid. Received: " + rawTag);
      }
      case 86: {
        if ("layout/dialog_exit_partylight_ota_0".equals(rawTag)) {
          return new PartyLightBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_exit_partylight_ota is invalid. Received: " + rawTag);
      }
      case 87: {
        if ("layout/dialog_fail_connect_to_server_0".equals(rawTag)) {
          return new ActionBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fail_connect_to_server is invalid. Received: " + rawTag);
      }
      case 88: {
        if ("layout/dialog_fragment_account_session_expired_tip_0".equals(rawTag)) {
          return new AccountSessionExpiredBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_account_session_expired_tip is invalid. Received: " + rawTag);
      }
      case 89: {
        if ("layout/dialog_fragment_alarms_light_tip_0".equals(rawTag)) {
          return new DebugHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_alarms_light_tip is invalid. Received: " + rawTag);
      }
      case 90: {
        if ("layout/dialog_fragment_alarms_number_tip_0".equals(rawTag)) {
          return new GuidelineBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_alarms_number_tip is invalid. Received: " + rawTag);
      }
      case 91: {
        if ("layout/dialog_fragment_alarms_sound_changed_tip_0".equals(rawTag)) {
          return new GuidelineLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_alarms_sound_changed_tip is invalid. Received: " + rawTag);
      }
      case 92: {
        if ("layout/dialog_fragment_bluetooth_setting_0".equals(rawTag)) {
          return new WebPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_bluetooth_setting is invalid. Received: " + rawTag);
      }
      case 93: {
        if ("layout/dialog_fragment_bottom_alert_0".equals(rawTag)) {
          return new BottomAlertBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_bottom_alert is invalid. Received: " + rawTag);
      }
      // Id 94 accepts "layout/dialog_fragment_date_picker_0" and builds DatePickerDialogBinding.
      // The layout name itself begins with dialog_fragment_, and the whole name, that part
      // included, takes part in the comparison.
      case 94: {
        if ("layout/dialog_fragment_date_picker_0".equals(rawTag)) {
          return new DatePickerDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_date_picker is invalid. Received: " + rawTag);
      }
      case 95: {
        if ("layout/dialog_fragment_purchase_source_0".equals(rawTag)) {
          return new PurchaseSourceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_purchase_source is invalid. Received: " + rawTag);
      }
      case 96: {
        if ("layout/dialog_fullscreen_no_internet_0".equals(rawTag)) {
          return new FullScreenNoInternetDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fullscreen_no_internet is invalid. Received: " + rawTag);
      }
      case 97: {
        if ("layout/dialog_google_cast_available_0".equals(rawTag)) {
          return new GoogleCastBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_google_cast_available is invalid. Received: " + rawTag);
      }
      case 98: {
        if ("layout/dialog_google_cast_reminder_0".equals(rawTag)) {
          return new WifiButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_google_cast_reminder is invalid. Received: " + rawTag);
      }
      case 99: {
        if ("layout/dialog_grant_permissions_0".equals(rawTag)) {
          return new PermissionBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_grant_permissions is invalid. Received: " + rawTag);
      }
      // Id 100 is the last of this band, since (100 - 1) / 50 = 1. The next id, 101, is handled by
      // createBindingForChunk2.
      case 100: {
        if ("layout/dialog_group_auto_popup_0".equals(rawTag)) {
          return new ProductItemBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_group_auto_popup is invalid. Received: " + rawTag);
      }
      // This method ends its switch with a default branch, while chunk 0 returns after the switch.
      // Both forms give null for an id with no case.
      default: {
        return null;
      }
    }
  }

    // Creates the binding for layout ids 101 to 150 after checking the root view's tag.
    private final ViewDataBinding createBindingForChunk2(DataBindingComponent roomName, View view, int layoutId, Object tag) {
        // Here the component parameter is named roomName. It is passed unchanged as the first
        // argument of every constructor, the same role the component plays in the other chunk
        // methods. The switch covers ids 101 to 150, and each case returns or throws.
        switch (layoutId) {
            // Id 101 is the first routed here: (101 - 1) / 50 = 2. Its tag is
            // "layout/dialog_group_calibration_fail_tip_0", and it builds
            // RoundCornerButtonBinding.
            case 101: {
                if ("layout/dialog_group_calibration_fail_tip_0".equals(tag)) {
                    return new RoundCornerButtonBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_group_calibration_fail_tip is invalid. Received: " + tag);
            }
            case 102: {
                if ("layout/dialog_group_calibration_negative_tip_0".equals(tag)) {
                    return new ChannelListItemBindingImpl(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_group_calibration_negative_tip is invalid. Received: " + tag);
            }
            case 103: {
                if ("layout/dialog_group_devices_ota_tips_dialog_0".equals(tag)) {
                    return new WifiConnectBindingImpl(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_group_devices_ota_tips_dialog is invalid. Received: " + tag);
            }
            case 104: {
                if ("layout/dialog_group_fail_tip_0".equals(tag)) {
                    return new MultichannelBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_group_fail_tip is invalid. Received: " + tag);
            }
            case 105: {
                if ("layout/dialog_ir_learning_guide_0".equals(tag)) {
                    return new ButtonsPanelBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_ir_learning_guide is invalid. Received: " + tag);
            }
            case 106: {
                if ("layout/dialog_ir_learning_start_0".equals(tag)) {
                    return new ButtonCallbackBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_ir_learning_start is invalid. Received: " + tag);
            }
            case 107: {
                if ("layout/dialog_le_audio_off_0".equals(tag)) {
                    return new ComponentButtonBinding4(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_le_audio_off is invalid. Received: " + tag);
            }
            case 108: {
                if ("layout/dialog_le_audio_on_0".equals(tag)) {
                    return new SettingPanelBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_le_audio_on is invalid. Received: " + tag);
            }
            // Worked example: a call with res.LayoutIds.bindingLayout109 looks up 109, computes
            // (109 - 1) / 50 = 2, calls this method and lands here. If the root view's tag is
            // "layout/dialog_loading_0", a ProgressBinding comes back. Any other tag string
            // produces IllegalArgumentException naming dialog_loading and the received tag.
            case 109: {
                if ("layout/dialog_loading_0".equals(tag)) {
                    return new ProgressBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
            }
            case 110: {
                if ("layout/dialog_moment_ota_guide_0".equals(tag)) {
                    return new OtaGuideBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_moment_ota_guide is invalid. Received: " + tag);
            }
            case 111: {
                if ("layout/dialog_moment_playlist_leave_double_confirm_0".equals(tag)) {
                    return new DualButtonBinding(roomName, view);
                }
                // The message is split over two source lines only for width. The concatenated text
                // has the same "is invalid. Received: " form as the one-line cases.
                throw new IllegalArgumentException("The tag for dialog_moment_playlist_leave_double_confirm is invalid. "
                        + "Received: " + tag);
            }
            case 112: {
                if ("layout/dialog_moment_playlist_tips_0".equals(tag)) {
                    return new DialogButtonBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_moment_playlist_tips is invalid. Received: " + tag);
            }
            case 113: {
                if ("layout/dialog_more_nearby_device_popup_0".equals(tag)) {
                    return new BravoNixBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_more_nearby_device_popup is invalid. Received: " + tag);
            }
            case 114: {
                if ("layout/dialog_multi_channel_stereo_switch_channel_0".equals(tag)) {
                    return new MultiChannelSwitchBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_multi_channel_stereo_switch_channel is invalid. Received: " + tag);
            }
            case 115: {
                if ("layout/dialog_multiroom_0".equals(tag)) {
                    return new MultiRoomDialogBinding5(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_multiroom is invalid. Received: " + tag);
            }
            case 116: {
                if ("layout/dialog_music_player_moment_0".equals(tag)) {
                    return new PlayerControlBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_music_player_moment is invalid. Received: " + tag);
            }
            case 117: {
                if ("layout/dialog_music_service_double_confirm_0".equals(tag)) {
                    return new PlaybackControlBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_music_service_double_confirm is invalid. Received: " + tag);
            }
            case 118: {
                if ("layout/dialog_music_service_list_0".equals(tag)) {
                    return new MusicServiceListBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_music_service_list is invalid. Received: " + tag);
            }
            case 119: {
                if ("layout/dialog_online_diagnosis_double_confirm_0".equals(tag)) {
                    return new SettingItemBinding4(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_online_diagnosis_double_confirm is invalid. Received: " + tag);
            }
            // Id 120 accepts "layout/dialog_online_iagnosis_0". The LayoutTagLookup key for this
            // layout uses the same letters, and because both sides compare whole strings, the two
            // literals have to change together or not at all. Id 119 is a separate layout with its
            // own tag and class.
            case 120: {
                if ("layout/dialog_online_iagnosis_0".equals(tag)) {
                    return new OnlineDiagnosisBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_online_iagnosis is invalid. Received: " + tag);
            }
            case 121: {
                if ("layout/dialog_pairing_fail_0".equals(tag)) {
                    return new ButtonBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_pairing_fail is invalid. Received: " + tag);
            }
            case 122: {
                if ("layout/dialog_partylight_group_ota_0".equals(tag)) {
                    return new PartyLightOtaDialogBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_partylight_group_ota is invalid. Received: " + tag);
            }
            case 123: {
                if ("layout/dialog_pb_bottom_confirm_0".equals(tag)) {
                    return new PBBottomConfirmDialogBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_pb_bottom_confirm is invalid. Received: " + tag);
            }
            case 124: {
                if ("layout/dialog_pb_disable_ac_on_0".equals(tag)) {
                    return new ButtonRowBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_pb_disable_ac_on is invalid. Received: " + tag);
            }
            case 125: {
                if ("layout/dialog_permission_and_connection_0".equals(tag)) {
                    return new PermissionButtonsBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_permission_and_connection is invalid. Received: "
                        + tag);
            }
            case 126: {
                if ("layout/dialog_permission_mixed_0".equals(tag)) {
                    return new PermissionMixedDialogBindingImpl(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_permission_mixed is invalid. Received: " + tag);
            }
            case 127: {
                if ("layout/dialog_phone_number_0".equals(tag)) {
                    return new CustomerServiceBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_phone_number is invalid. Received: " + tag);
            }
            case 128: {
                if ("layout/dialog_player_more_0".equals(tag)) {
                    return new MoreDialogBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_player_more is invalid. Received: " + tag);
            }
            case 129: {
                if ("layout/dialog_playtime_boost_info_0".equals(tag)) {
                    return new ComponentButtonBinding3(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_playtime_boost_info is invalid. Received: " + tag);
            }
            case 130: {
                if ("layout/dialog_portable_adjust_frequency_0".equals(tag)) {
                    return new LoopScaleBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_portable_adjust_frequency is invalid. Received: "
                        + tag);
            }
            case 131: {
                if ("layout/dialog_portable_preset_station_0".equals(tag)) {
                    return new PlayerControlBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_portable_preset_station is invalid. Received: " + tag);
            }
            case 132: {
                if ("layout/dialog_portable_radio_scan_all_stations_0".equals(tag)) {
                    return new DoubleMiniButtonBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_portable_radio_scan_all_stations is invalid. Received: "
                        + tag);
            }
            case 133: {
                if ("layout/dialog_power_off_confirm_0".equals(tag)) {
                    return new ButtonGroupBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_power_off_confirm is invalid. Received: " + tag);
            }
            case 134: {
                if ("layout/dialog_preset_station_0".equals(tag)) {
                    return new RadioBinding10(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_preset_station is invalid. Received: " + tag);
            }
            // Id 135 matches "layout/dialog_queue_0" only. The similar
            // "layout/item_dialog_queue_0" belongs to id 213 in createBindingForChunk4. Sharing
            // words does not matter, because the comparison is on the full string.
            case 135: {
                if ("layout/dialog_queue_0".equals(tag)) {
                    return new QueueDialogBinding3(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_queue is invalid. Received: " + tag);
            }
            case 136: {
                if ("layout/dialog_quit_calibration_confirm_0".equals(tag)) {
                    return new CalibrationBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_quit_calibration_confirm is invalid. Received: "
                        + tag);
            }
            case 137: {
                if ("layout/dialog_radio_scan_all_stations_0".equals(tag)) {
                    return new RadioStationBindingImpl(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_radio_scan_all_stations is invalid. Received: " + tag);
            }
            case 138: {
                if ("layout/dialog_rear_speakers_swapped_0".equals(tag)) {
                    return new CalibrationBindingImpl(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_rear_speakers_swapped is invalid. Received: " + tag);
            }
            case 139: {
                if ("layout/dialog_remote_power_on_info_0".equals(tag)) {
                    return new SettingButtonBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_remote_power_on_info is invalid. Received: " + tag);
            }
            case 140: {
                if ("layout/dialog_restore_factory_confirm_0".equals(tag)) {
                    return new SettingItemBinding3(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_restore_factory_confirm is invalid. Received: " + tag);
            }
            case 141: {
                if ("layout/dialog_restore_factory_portable_0".equals(tag)) {
                    return new ToggleButtonBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_restore_factory_portable is invalid. Received: "
                        + tag);
            }
            case 142: {
                if ("layout/dialog_roon_ready_later_tips_0".equals(tag)) {
                    return new WebViewBinding6(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_roon_ready_later_tips is invalid. Received: "
                        + tag);
            }
            case 143: {
                if ("layout/dialog_select_device_0".equals(tag)) {
                    return new MultichannelBinding9(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_select_device is invalid. Received: " + tag);
            }
            case 144: {
                if ("layout/dialog_set_device_info_0".equals(tag)) {
                    return new SetDeviceInfoDialogBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_set_device_info is invalid. Received: " + tag);
            }
            case 145: {
                if ("layout/dialog_smart_eq_info_0".equals(tag)) {
                    return new ActionButtonBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_smart_eq_info is invalid. Received: " + tag);
            }
            case 146: {
                if ("layout/dialog_sod_calibration_fail_0".equals(tag)) {
                    return new CalibrationButtonBinding3(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_sod_calibration_fail is invalid. Received: " + tag);
            }
            case 147: {
                if ("layout/dialog_sound_tuning_fail_tip_0".equals(tag)) {
                    return new RoundCornerButtonBinding2(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_sound_tuning_fail_tip is invalid. Received: "
                        + tag);
            }
            case 148: {
                if ("layout/dialog_stereo_cannot_be_used_0".equals(tag)) {
                    return new ButtonLayoutBinding(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_stereo_cannot_be_used is invalid. Received: " + tag);
            }
            case 149: {
                if ("layout/dialog_stereo_guide_auto_popup_0".equals(tag)) {
                    return new ProductListItemBindingImpl(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_stereo_guide_auto_popup is invalid. Received: "
                        + tag);
            }
            // Id 150, the last of this band since (150 - 1) / 50 = 2, builds PortableBindingImpl.
            case 150: {
                if ("layout/dialog_stereo_ota_upgrade_0".equals(tag)) {
                    return new PortableBindingImpl(roomName, view);
                }
                throw new IllegalArgumentException("The tag for dialog_stereo_ota_upgrade is invalid. Received: " + tag);
            }
        }
        // Reached only for an id outside 101 to 150, which getDataBinder never sends here. A
        // direct call with such an id gets null.
        return null;
    }

    // Creates the binding for layout ids 151 to 200 after checking the root view's layout tag.
    private final ViewDataBinding createBindingForChunk3(DataBindingComponent component, View view, int layoutId, Object tag) {
        // Covers ids 151 to 200. Each case body is an if that returns, followed by a throw; the
        // blank line between them is only spacing.
        switch(layoutId) {
            // Id 151 starts this band, since 150 / 50 = 3. It matches
            // "layout/dialog_stereo_software_unsupport_0" and builds ButtonRowBinding3.
            case 151: {
                if ("layout/dialog_stereo_software_unsupport_0".equals(tag)) {
                    return new ButtonRowBinding3(component, view);
                }

                // This throw runs whenever the comparison above failed. No else is needed, because
                // the successful branch has already returned, and any statement placed after the
                // throw in this block would be unreachable and rejected by the compiler.
                throw new IllegalArgumentException("The tag for dialog_stereo_software_unsupport is invalid. Received: " + tag);
            }
            case 152: {
                if ("layout/dialog_stereo_standalone_device_0".equals(tag)) {
                    return new StereoStandaloneDialogBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for dialog_stereo_standalone_device is invalid. Received: " + tag);
            }
            case 153: {
                if ("layout/dialog_stereo_switch_channel_0".equals(tag)) {
                    return new StereoSwitchChannelDialogBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for dialog_stereo_switch_channel is invalid. Received: " + tag);
            }
            case 154: {
                if ("layout/dialog_switch_source_confirm_0".equals(tag)) {
                    return new ControllerBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for dialog_switch_source_confirm is invalid. Received: " + tag);
            }
            case 155: {
                if ("layout/dialog_turn_off_bravonix_confirm_0".equals(tag)) {
                    return new ButtonBarBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for dialog_turn_off_bravonix_confirm is invalid. Received: " + tag);
            }
            case 156: {
                if ("layout/dialog_undock_the_rear_speakers_0".equals(tag)) {
                    return new CalibrationButtonBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for dialog_undock_the_rear_speakers is invalid. Received: " + tag);
            }
            case 157: {
                if ("layout/dialog_upgroup_0".equals(tag)) {
                    return new MultichannelItemBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for dialog_upgroup is invalid. Received: " + tag);
            }
            case 158: {
                if ("layout/dialog_v5_auto_power_off_timer_0".equals(tag)) {
                    return new SettingsFragmentBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for dialog_v5_auto_power_off_timer is invalid. Received: " + tag);
            }
            case 159: {
                if ("layout/dialog_va_guide_0".equals(tag)) {
                    return new VaGuideBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for dialog_va_guide is invalid. Received: " + tag);
            }
            case 160: {
                if ("layout/dialog_wifi_oobe_0".equals(tag)) {
                    return new WifiOobeBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for dialog_wifi_oobe is invalid. Received: " + tag);
            }
            // Id 161 matches "layout/frag_about_you_0". Names beginning with frag_ and with
            // fragment_ both appear in this band. They are different parts of the layout names,
            // and a tag is only ever compared whole.
            case 161: {
                if ("layout/frag_about_you_0".equals(tag)) {
                    return new AboutYouBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_about_you is invalid. Received: " + tag);
            }
            case 162: {
                if ("layout/frag_account_signed_in_0".equals(tag)) {
                    return new AccountSignedInBindingImpl(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_account_signed_in is invalid. Received: " + tag);
            }
            case 163: {
                if ("layout/frag_check_your_inbox_0".equals(tag)) {
                    return new CheckInboxBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_check_your_inbox is invalid. Received: " + tag);
            }
            case 164: {
                if ("layout/frag_create_password_0".equals(tag)) {
                    return new FragCreatePasswordBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_create_password is invalid. Received: " + tag);
            }
            case 165: {
                if ("layout/frag_edit_profile_0".equals(tag)) {
                    return new EditProfileBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_edit_profile is invalid. Received: " + tag);
            }
            case 166: {
                if ("layout/frag_enter_password_0".equals(tag)) {
                    return new EnterPasswordBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_enter_password is invalid. Received: " + tag);
            }
            case 167: {
                if ("layout/frag_other_register_product_0".equals(tag)) {
                    return new OtherRegisterProductBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_other_register_product is invalid. Received: " + tag);
            }
            case 168: {
                if ("layout/frag_privacy_details_txt_0".equals(tag)) {
                    return new PrivacyDetailsBinding4(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_privacy_details_txt is invalid. Received: " + tag);
            }
            case 169: {
                if ("layout/frag_product_registered_0".equals(tag)) {
                    return new ProductRegisteredBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_product_registered is invalid. Received: " + tag);
            }
            case 170: {
                if ("layout/frag_register_my_product_0".equals(tag)) {
                    return new RegisterMyProductFragmentBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_register_my_product is invalid. Received: " + tag);
            }
            case 171: {
                if ("layout/frag_register_product_detail_0".equals(tag)) {
                    return new RegisterProductDetailBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_register_product_detail is invalid. Received: " + tag);
            }
            case 172: {
                if ("layout/frag_reset_password_0".equals(tag)) {
                    return new ResetPasswordBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_reset_password is invalid. Received: " + tag);
            }
            case 173: {
                if ("layout/frag_setting_faq_detail_0".equals(tag)) {
                    return new FaqDetailBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_setting_faq_detail is invalid. Received: " + tag);
            }
            case 174: {
                if ("layout/frag_sign_in_or_sign_up_0".equals(tag)) {
                    return new SignInOrSignUpFragmentBindingImpl(component, view);
                }

                throw new IllegalArgumentException("The tag for frag_sign_in_or_sign_up is invalid. Received: " + tag);
            }
            // Id 175 matches "layout/fragment_app_settings_0" and builds AppSettingsBindingImpl.
            // Layouts with the shorter frag_ prefix, such as id 161, never satisfy a fragment_
            // case.
            case 175: {
                if ("layout/fragment_app_settings_0".equals(tag)) {
                    return new AppSettingsBindingImpl(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_app_settings is invalid. Received: " + tag);
            }
            case 176: {
                if ("layout/fragment_bravonix_add_speakers_0".equals(tag)) {
                    return new BravoNixAddSpeakersBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bravonix_add_speakers is invalid. Received: " + tag);
            }
            case 177: {
                if ("layout/fragment_bravonix_device_detail_0".equals(tag)) {
                    return new BravoNixDeviceDetailBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bravonix_device_detail is invalid. Received: " + tag);
            }
            case 178: {
                if ("layout/fragment_bravonix_empty_0".equals(tag)) {
                    return new BravoNixEmptyFragmentBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bravonix_empty is invalid. Received: " + tag);
            }
            case 179: {
                if ("layout/fragment_bravonix_no_playing_0".equals(tag)) {
                    return new BravoNixBinding5(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bravonix_no_playing is invalid. Received: " + tag);
            }
            case 180: {
                if ("layout/fragment_bravonix_playing_0".equals(tag)) {
                    return new BravoNixPlayingBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bravonix_playing is invalid. Received: " + tag);
            }
            case 181: {
                if ("layout/fragment_bravonix_tips_listening_0".equals(tag)) {
                    return new BravoNixTipsBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bravonix_tips_listening is invalid. Received: " + tag);
            }
            case 182: {
                if ("layout/fragment_bravonix_tips_sharing_0".equals(tag)) {
                    return new BravoNixTipsBinding3(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bravonix_tips_sharing is invalid. Received: " + tag);
            }
            case 183: {
                if ("layout/fragment_bt_stereo_flash_calibrating_0".equals(tag)) {
                    return new BTStereoPairCalibratingBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bt_stereo_flash_calibrating is invalid. Received: " + tag);
            }
            case 184: {
                if ("layout/fragment_bt_stereo_pair_grouping_0".equals(tag)) {
                    return new StereoPairBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bt_stereo_pair_grouping is invalid. Received: " + tag);
            }
            case 185: {
                if ("layout/fragment_bt_stereo_pair_placement_0".equals(tag)) {
                    return new StereoPairPlacementBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bt_stereo_pair_placement is invalid. Received: " + tag);
            }
            case 186: {
                if ("layout/fragment_bt_stereo_pair_rename_0".equals(tag)) {
                    return new StereoPairRenameBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bt_stereo_pair_rename is invalid. Received: " + tag);
            }
            case 187: {
                if ("layout/fragment_bt_stereo_pair_select_ble_0".equals(tag)) {
                    return new BleStereoPairSelectBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bt_stereo_pair_select_ble is invalid. Received: " + tag);
            }
            case 188: {
                if ("layout/fragment_bt_stereo_tone_calibrating_0".equals(tag)) {
                    return new StereoPairCalibratingBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_bt_stereo_tone_calibrating is invalid. Received: " + tag);
            }
            case 189: {
                if ("layout/fragment_calibration_demo_0".equals(tag)) {
                    return new CalibrationDemoBindingImpl(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_calibration_demo is invalid. Received: " + tag);
            }
            case 190: {
                if ("layout/fragment_legal_setting_0".equals(tag)) {
                    return new LegalSettingBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_legal_setting is invalid. Received: " + tag);
            }
            case 191: {
                if ("layout/fragment_multichannel_anchorpoint_0".equals(tag)) {
                    return new MultichannelAnchorpointBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_multichannel_anchorpoint is invalid. Received: " + tag);
            }
            case 192: {
                if ("layout/fragment_multichannel_calibrating_0".equals(tag)) {
                    return new MultichannelCalibratingBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_multichannel_calibrating is invalid. Received: " + tag);
            }
            case 193: {
                if ("layout/fragment_multichannel_demo_0".equals(tag)) {
                    return new MultichannelDemoBindingImpl(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_multichannel_demo is invalid. Received: " + tag);
            }
            case 194: {
                if ("layout/fragment_multichannel_grouping_0".equals(tag)) {
                    return new MultichannelGroupingBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_multichannel_grouping is invalid. Received: " + tag);
            }
            case 195: {
                if ("layout/fragment_multichannel_placement_0".equals(tag)) {
                    return new MultichannelPlacementPagerBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_multichannel_placement is invalid. Received: " + tag);
            }
            case 196: {
                if ("layout/fragment_multichannel_rename_0".equals(tag)) {
                    return new MultichannelRenameBinding2(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_multichannel_rename is invalid. Received: " + tag);
            }
            case 197: {
                if ("layout/fragment_multichannel_select_ble_0".equals(tag)) {
                    return new MultichannelSelectBleFragmentBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_multichannel_select_ble is invalid. Received: " + tag);
            }
            case 198: {
                if ("layout/fragment_multichannel_stereo_pairing_calibrating_0".equals(tag)) {
                    return new MultichannelStereoPairBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_multichannel_stereo_pairing_calibrating is invalid. Received: " + tag);
            }
            case 199: {
                if ("layout/fragment_multichannel_type_list_0".equals(tag)) {
                    return new MultichannelListBinding(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_multichannel_type_list is invalid. Received: " + tag);
            }
            // Id 200, the last of this band since (200 - 1) / 50 = 3, builds
            // MyProductsFragmentBinding3 for "layout/fragment_my_products_0".
            case 200: {
                if ("layout/fragment_my_products_0".equals(tag)) {
                    return new MyProductsFragmentBinding3(component, view);
                }

                throw new IllegalArgumentException("The tag for fragment_my_products is invalid. Received: " + tag);
            }
        }
        // Null is returned only if this method is called with an id outside 151 to 200, which
        // getDataBinder never does.
        return null;
    }

    /**
     * Builds the binding for ids 201 to 250, reached when (id - 1) / 50 = 4; for example, 225
     * gives 224 / 50 = 4. Each case compares the root view's tag with one literal. It returns a
     * new binding on a match and throws IllegalArgumentException otherwise, and an id with no case
     * gets null after the switch.
     */
    private final ViewDataBinding createBindingForChunk4(DataBindingComponent component, View view, int internalId, Object tag) {
        // The switched value is the internal id, so the case labels are plain numbers that must
        // equal the values stored in layoutIdLookup.
        switch (internalId) {
            // Id 201 opens the band. The layout name itself ends in _fragment, and the _0 after it
            // is the fixed suffix, so the accepted tag is
            // "layout/fragment_one_cloud_report_local_fragment_0".
            case 201: {
                if ("layout/fragment_one_cloud_report_local_fragment_0".equals(tag)) {
                    return new WebViewBinding5(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_one_cloud_report_local_fragment is invalid. Received: " + tag);
            }
            case 202: {
                if ("layout/fragment_one_moment_0".equals(tag)) {
                    return new FullMomentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_one_moment is invalid. Received: " + tag);
            }
            case 203: {
                if ("layout/fragment_one_player_0".equals(tag)) {
                    return new FullPlayerBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_one_player is invalid. Received: " + tag);
            }
            case 204: {
                if ("layout/fragment_va_alexa_0".equals(tag)) {
                    return new VaAlexaBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_va_alexa is invalid. Received: " + tag);
            }
            case 205: {
                if ("layout/fragment_va_google_0".equals(tag)) {
                    return new VaGoogleFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_va_google is invalid. Received: " + tag);
            }
            // Id 206 is the first include_ name, "layout/include_mini_players_container_0". It
            // builds MyProductsFragmentBinding6, a different class from the one id 200 builds.
            case 206: {
                if ("layout/include_mini_players_container_0".equals(tag)) {
                    return new MyProductsFragmentBinding6(component, view);
                }
                throw new IllegalArgumentException("The tag for include_mini_players_container is invalid. Received: " + tag);
            }
            case 207: {
                if ("layout/include_redirection_container_0".equals(tag)) {
                    return new MyProductsBinding12(component, view);
                }
                throw new IllegalArgumentException("The tag for include_redirection_container is invalid. Received: " + tag);
            }
            case 208: {
                if ("layout/item_bravonix_assistant_0".equals(tag)) {
                    // item_bravonix_assistant builds ProductSettingsItemBinding. Its sibling
                    // item_bravonix_quality (id 211) builds ProductSettingsItemBinding3, so
                    // similar layouts can map to different classes.
                    return new ProductSettingsItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_bravonix_assistant is invalid. Received: " + tag);
            }
            case 209: {
                if ("layout/item_bravonix_guide_0".equals(tag)) {
                    return new ImageTextItemBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for item_bravonix_guide is invalid. Received: " + tag);
            }
            case 210: {
                if ("layout/item_bravonix_nearby_device_0".equals(tag)) {
                    return new BravoNixAddSpeakersBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_bravonix_nearby_device is invalid. Received: " + tag);
            }
            case 211: {
                if ("layout/item_bravonix_quality_0".equals(tag)) {
                    return new ProductSettingsItemBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for item_bravonix_quality is invalid. Received: " + tag);
            }
            case 212: {
                if ("layout/item_calibration_result_detail_0".equals(tag)) {
                    return new SeekValueBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_calibration_result_detail is invalid. Received: " + tag);
            }
            case 213: {
                if ("layout/item_dialog_queue_0".equals(tag)) {
                    return new QueueItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_dialog_queue is invalid. Received: " + tag);
            }
            case 214: {
                if ("layout/item_horizon_alarms_details_adapter_0".equals(tag)) {
                    return new SettingsSwitchBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_horizon_alarms_details_adapter is invalid. Received: " + tag);
            }
            // Id 215 expects a tag ending in adapter_2_0: the _2 is part of the layout name, and
            // _0 is the suffix every tag carries. Id 214's case requires the name without _2.
            // Since equals compares whole strings, each of the two tags is accepted by exactly one
            // of these cases.
            case 215: {
                if ("layout/item_horizon_alarms_details_adapter_2_0".equals(tag)) {
                    return new SwipeMenuItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_horizon_alarms_details_adapter_2 is invalid. Received: " + tag);
            }
            case 216: {
                if ("layout/item_horizon_alarms_repeat_type_adapter_0".equals(tag)) {
                    return new StatusBarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_horizon_alarms_repeat_type_adapter is invalid. Received: " + tag);
            }
            case 217: {
                if ("layout/item_horizon_alarms_repeat_weekday_adapter_0".equals(tag)) {
                    return new SimpleTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_horizon_alarms_repeat_weekday_adapter is invalid. Received: " + tag);
            }
            // Id 218 builds MomentActivityBinding for an item layout. Class names and layout kinds
            // do not follow one pattern here, so the only reliable record of which class binds a
            // layout is the constructor call in its case.
            case 218: {
                if ("layout/item_layout_moment_music_0".equals(tag)) {
                    return new MomentActivityBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_layout_moment_music is invalid. Received: " + tag);
            }
            case 219: {
                if ("layout/item_layout_moment_v1_0".equals(tag)) {
                    return new MomentItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_layout_moment_v1 is invalid. Received: " + tag);
            }
            case 220: {
                if ("layout/item_layout_moment_v2_0".equals(tag)) {
                    return new MomentBinding7(component, view);
                }
                throw new IllegalArgumentException("The tag for item_layout_moment_v2 is invalid. Received: " + tag);
            }
            case 221: {
                if ("layout/item_looper_bars_layout_0".equals(tag)) {
                    return new SettingsTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_looper_bars_layout is invalid. Received: " + tag);
            }
            case 222: {
                if ("layout/item_mic_effect_view_0".equals(tag)) {
                    return new BatteryStatusBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for item_mic_effect_view is invalid. Received: " + tag);
            }
            case 223: {
                if ("layout/item_mini_moment_0".equals(tag)) {
                    return new MusicMiniPlayerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_mini_moment is invalid. Received: " + tag);
            }
            // Id 224 matches "layout/item_mini_player_0" and builds MiniPlayerBinding3. Id 225
            // builds MiniPlayerBinding5, and id 388 in createBindingForChunk7 builds
            // MiniPlayerBinding7. The names are similar, but each case constructs its own class.
            case 224: {
                if ("layout/item_mini_player_0".equals(tag)) {
                    return new MiniPlayerBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for item_mini_player is invalid. Received: " + tag);
            }
            case 225: {
                if ("layout/item_mini_radio_0".equals(tag)) {
                    return new MiniPlayerBinding5(component, view);
                }
                throw new IllegalArgumentException("The tag for item_mini_radio is invalid. Received: " + tag);
            }
            case 226: {
                if ("layout/item_partylight_ota_0".equals(tag)) {
                    return new PartyLightOtaBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for item_partylight_ota is invalid. Received: " + tag);
            }
            case 227: {
                if ("layout/item_partylight_up_to_date_0".equals(tag)) {
                    return new PlainLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_partylight_up_to_date is invalid. Received: " + tag);
            }
            case 228: {
                if ("layout/item_partylight_update_available_0".equals(tag)) {
                    return new SingleLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_partylight_update_available is invalid. Received: " + tag);
            }
            case 229: {
                if ("layout/item_phone_number_0".equals(tag)) {
                    return new CustomerServiceBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for item_phone_number is invalid. Received: " + tag);
            }
            case 230: {
                if ("layout/item_placement_0".equals(tag)) {
                    return new SpeakerViewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_placement is invalid. Received: " + tag);
            }
            case 231: {
                if ("layout/item_portable_preset_station_0".equals(tag)) {
                    return new PortableRadioStationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_portable_preset_station is invalid. Received: " + tag);
            }
            case 232: {
                if ("layout/item_portable_scan_station_0".equals(tag)) {
                    return new RadioItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_portable_scan_station is invalid. Received: " + tag);
            }
            case 233: {
                if ("layout/item_preset_station_0".equals(tag)) {
                    return new RadioStationItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_preset_station is invalid. Received: " + tag);
            }
            case 234: {
                if ("layout/item_product_setting_divider_0".equals(tag)) {
                    return new SettingItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_divider is invalid. Received: " + tag);
            }
            case 235: {
                if ("layout/item_product_setting_gs_air_touch_0".equals(tag)) {
                    return new ProductSettingToggleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_air_touch is invalid. Received: " + tag);
            }
            case 236: {
                if ("layout/item_product_setting_gs_auto_power_off_0".equals(tag)) {
                    return new ProductSettingsTitleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_auto_power_off is invalid. Received: " + tag);
            }
            case 237: {
                if ("layout/item_product_setting_gs_auto_power_off_v5_0".equals(tag)) {
                    return new TitleSettingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_auto_power_off_v5 is invalid. Received: " + tag);
            }
            case 238: {
                if ("layout/item_product_setting_gs_backward_screen_0".equals(tag)) {
                    return new ProductSettingToggleBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_backward_screen is invalid. Received: " + tag);
            }
            case 239: {
                if ("layout/item_product_setting_gs_battery_saving_0".equals(tag)) {
                    return new ToggleSettingBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_battery_saving is invalid. Received: " + tag);
            }
            case 240: {
                if ("layout/item_product_setting_gs_bluetooth_reconnection_0".equals(tag)) {
                    return new ProductSettingItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_bluetooth_reconnection is invalid. Received: " + tag);
            }
            case 241: {
                if ("layout/item_product_setting_gs_charging_light_0".equals(tag)) {
                    return new ProductSettingsBinding6(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_charging_light is invalid. Received: " + tag);
            }
            case 242: {
                if ("layout/item_product_setting_gs_deep_sleep_0".equals(tag)) {
                    return new ProductSwitchBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_deep_sleep is invalid. Received: " + tag);
            }
            case 243: {
                if ("layout/item_product_setting_gs_feedback_tones_0".equals(tag)) {
                    return new SettingToggleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_feedback_tones is invalid. Received: " + tag);
            }
            case 244: {
                if ("layout/item_product_setting_gs_ir_learning_0".equals(tag)) {
                    return new ProductSettingItemBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_ir_learning is invalid. Received: " + tag);
            }
            case 245: {
                if ("layout/item_product_setting_gs_le_audio_0".equals(tag)) {
                    return new ProductSettingsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_le_audio is invalid. Received: " + tag);
            }
            case 246: {
                if ("layout/item_product_setting_gs_mic_sensitivity_0".equals(tag)) {
                    return new ProductSettingsRowBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_mic_sensitivity is invalid. Received: " + tag);
            }
            case 247: {
                if ("layout/item_product_setting_gs_remote_power_0".equals(tag)) {
                    return new ProductSettingsToggleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_remote_power is invalid. Received: " + tag);
            }
            case 248: {
                if ("layout/item_product_setting_gs_rename_0".equals(tag)) {
                    return new ProductSettingBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_rename is invalid. Received: " + tag);
            }
            case 249: {
                if ("layout/item_product_setting_gs_smart_mode_0".equals(tag)) {
                    return new ToggleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_smart_mode is invalid. Received: " + tag);
            }
            // Id 250 is the last of this band, since (250 - 1) / 50 = 4. It builds
            // ToggleSettingBinding2.
            case 250: {
                if ("layout/item_product_setting_gs_top_panel_lock_0".equals(tag)) {
                    return new ToggleSettingBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_gs_top_panel_lock is invalid. Received: " + tag);
            }
        }
        // Null here means an id outside 201 to 250 was passed directly. getDataBinder routes only
        // ids from that band to this method.
        return null;
    }

    // Creates the binding for layout ids 251 to 300 after checking the view's layout tag.
    private final ViewDataBinding createBindingForChunk5(DataBindingComponent bindingComponent, View view, int i, Object tag) {
        // The switched value is the fourth argument, which getDataBinder fills with an internal id
        // between 251 and 300. Cases here have no braces and no break, yet none runs into the next
        // label, because each path ends in a return or a throw.
        switch (i) {
            // Id 251 opens the band, since 250 / 50 = 5, and matches
            // "layout/item_product_setting_n_wifi_0". Id 252's tag adds _strength to that name and
            // is accepted only by its own case.
            case 251:
                if ("layout/item_product_setting_n_wifi_0".equals(tag)) {
                    return new ProductSettingTextBinding2(bindingComponent, view);
                }
                // The throw is reached when the if did not return. A statement placed after it
                // inside this case would be unreachable, and Java rejects such code at compile
                // time.
                throw new IllegalArgumentException("The tag for item_product_setting_n_wifi is invalid. Received: " + tag);
            case 252:
                if ("layout/item_product_setting_n_wifi_strength_0".equals(tag)) {
                    return new ItemProductSettingNWifiStrengthBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_n_wifi_strength is invalid. Received: " + tag);
            case 253:
                if ("layout/item_product_setting_restore_factory_settings_0".equals(tag)) {
                    return new ProductSettingItemBinding3(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_restore_factory_settings is invalid. Received: " + tag);
            case 254:
                if ("layout/item_product_setting_shortcuts_0".equals(tag)) {
                    return new ProductSettingSwitchBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_shortcuts is invalid. Received: " + tag);
            case 255:
                if ("layout/item_product_setting_va_alexa_0".equals(tag)) {
                    return new ProductStatusBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_va_alexa is invalid. Received: " + tag);
            case 256:
                if ("layout/item_product_setting_va_google_assistant_0".equals(tag)) {
                    return new SettingStatusBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_va_google_assistant is invalid. Received: " + tag);
            case 257:
                if ("layout/item_product_setting_ws_general_0".equals(tag)) {
                    return new ProductSettingTextBinding3(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_product_setting_ws_general is invalid. Received: " + tag);
            case 258:
                if ("layout/item_remote_controller_bt_hdmi_0".equals(tag)) {
                    return new RemoteControllerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_remote_controller_bt_hdmi is invalid. Received: " + tag);
            case 259:
                if ("layout/item_remote_controller_common_0".equals(tag)) {
                    return new RemoteControlButtonBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_remote_controller_common is invalid. Received: " + tag);
            case 260:
                if ("layout/item_remote_controller_tv_bt_0".equals(tag)) {
                    return new RemoteControlBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_remote_controller_tv_bt is invalid. Received: " + tag);
            case 261:
                if ("layout/item_remote_controller_volume_0".equals(tag)) {
                    return new VolumeControlBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_remote_controller_volume is invalid. Received: " + tag);
            case 262:
                if ("layout/item_scan_station_0".equals(tag)) {
                    return new RadioItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_scan_station is invalid. Received: " + tag);
            // Ids 263, 264 and 265 have names that each extend the one before: item_select_device,
            // then _ble, then _ble_bt_stereo_pair. Each case compares the full tag, so the
            // shortest name never captures the longer ones. Id 263 builds MultichannelItemBinding.
            case 263:
                if ("layout/item_select_device_0".equals(tag)) {
                    return new MultichannelItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_select_device is invalid. Received: " + tag);
            // Id 264 builds MultichannelSelectBinding2 for "layout/item_select_device_ble_0". A
            // view tagged for 263 or 265 fails this comparison and raises
            // IllegalArgumentException.
            case 264:
                if ("layout/item_select_device_ble_0".equals(tag)) {
                    return new MultichannelSelectBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_select_device_ble is invalid. Received: " + tag);
            // Id 265 builds StereoPairSelectBinding2. Its tag is the longest of the three
            // select-device names and must be matched in full.
            case 265:
                if ("layout/item_select_device_ble_bt_stereo_pair_0".equals(tag)) {
                    return new StereoPairSelectBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_select_device_ble_bt_stereo_pair is invalid. Received: " + tag);
            case 266:
                if ("layout/item_shortcut_0".equals(tag)) {
                    return new ShortcutItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_shortcut is invalid. Received: " + tag);
            case 267:
                if ("layout/item_spotify_tap_playlist_0".equals(tag)) {
                    return new MomentBinding5(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_spotify_tap_playlist is invalid. Received: " + tag);
            case 268:
                if ("layout/item_supported_moment_service_0".equals(tag)) {
                    return new MomentServiceListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_supported_moment_service is invalid. Received: " + tag);
            case 269:
                if ("layout/item_supported_music_service_0".equals(tag)) {
                    return new LocalMusicItemBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_supported_music_service is invalid. Received: " + tag);
            case 270:
                if ("layout/layout_alexa_mrm_login_0".equals(tag)) {
                    return new AmazonAlexaSetupDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_alexa_mrm_login is invalid. Received: " + tag);
            case 271:
                if ("layout/layout_alexa_row_support_0".equals(tag)) {
                    return new AlexaSetupDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_alexa_row_support is invalid. Received: " + tag);
            case 272:
                if ("layout/layout_ble_oobe_auth_0".equals(tag)) {
                    return new BleOobeAuthBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_ble_oobe_auth is invalid. Received: " + tag);
            case 273:
                if ("layout/layout_ble_oobe_auth_fail_0".equals(tag)) {
                    return new AuthStatusBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_ble_oobe_auth_fail is invalid. Received: " + tag);
            case 274:
                if ("layout/layout_ble_oobe_auth_product_0".equals(tag)) {
                    return new AuthStateBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_ble_oobe_auth_product is invalid. Received: " + tag);
            case 275:
                if ("layout/layout_ble_oobe_auth_success_0".equals(tag)) {
                    return new BleVerifyBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_ble_oobe_auth_success is invalid. Received: " + tag);
            case 276:
                if ("layout/layout_ble_oobe_connect_fail_0".equals(tag)) {
                    return new DeviceSetupBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_ble_oobe_connect_fail is invalid. Received: " + tag);
            case 277:
                if ("layout/layout_ble_oobe_connect_product_0".equals(tag)) {
                    return new FoundProductBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_ble_oobe_connect_product is invalid. Received: " + tag);
            case 278:
                if ("layout/layout_ble_oobe_found_new_product_0".equals(tag)) {
                    return new DoubleButtonBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_ble_oobe_found_new_product is invalid. Received: " + tag);
            case 279:
                if ("layout/layout_ble_oobe_new_product_0".equals(tag)) {
                    return new OobeConnectBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_ble_oobe_new_product is invalid. Received: " + tag);
            case 280:
                if ("layout/layout_calibration_result_0".equals(tag)) {
                    return new CalibrationActivityBinding3(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_calibration_result is invalid. Received: " + tag);
            case 281:
                if ("layout/layout_calibration_sod_dots_0".equals(tag)) {
                    return new ProductStatusBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_calibration_sod_dots is invalid. Received: " + tag);
            case 282:
                if ("layout/layout_calibration_sod_first_placement_step_one_0".equals(tag)) {
                    return new LayoutCalibrationSodFirstPlacementStepOneBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_calibration_sod_first_placement_step_one is invalid. Received: " + tag);
            case 283:
                if ("layout/layout_calibration_sod_first_placement_step_two_0".equals(tag)) {
                    return new CalibrationSodBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_calibration_sod_first_placement_step_two is invalid. Received: " + tag);
            case 284:
                if ("layout/layout_calibration_sod_first_tuning_0".equals(tag)) {
                    return new CalibrationSodBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_calibration_sod_first_tuning is invalid. Received: " + tag);
            case 285:
                if ("layout/layout_calibration_sod_second_placement_0".equals(tag)) {
                    return new CalibrationSodBinding6(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_calibration_sod_second_placement is invalid. Received: " + tag);
            case 286:
                if ("layout/layout_calibration_sod_second_tuning_0".equals(tag)) {
                    return new CalibrationSodBinding8(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_calibration_sod_second_tuning is invalid. Received: " + tag);
            case 287:
                if ("layout/layout_calibration_tuning_0".equals(tag)) {
                    return new CalibrationActivityBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_calibration_tuning is invalid. Received: " + tag);
            case 288:
                if ("layout/layout_custom_user_id_banner_0".equals(tag)) {
                    return new PrivacyDetailsBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_custom_user_id_banner is invalid. Received: " + tag);
            case 289:
                if ("layout/layout_debug_device_item_0".equals(tag)) {
                    return new DebugActivityBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_debug_device_item is invalid. Received: " + tag);
            case 290:
                if ("layout/layout_debug_one_dashboard_0".equals(tag)) {
                    return new DebugDashboardBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_debug_one_dashboard is invalid. Received: " + tag);
            case 291:
                if ("layout/layout_debug_calvolin_dashboard_0".equals(tag)) {
                    return new DebugDashboardBinding3(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_debug_calvolin_dashboard is invalid. Received: " + tag);
            case 292:
                if ("layout/layout_debug_partylight_dashboard_0".equals(tag)) {
                    return new DebugDashboardBinding5(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_debug_partylight_dashboard is invalid. Received: " + tag);
            case 293:
                if ("layout/layout_debug_portable_dashboard_0".equals(tag)) {
                    return new DebugDashboardDialogBinding3(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_debug_portable_dashboard is invalid. Received: " + tag);
            case 294:
                if ("layout/layout_debug_wifi_oobe_ota_percent_dialog_0".equals(tag)) {
                    return new OtaPercentBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_debug_wifi_oobe_ota_percent_dialog is invalid. Received: " + tag);
            case 295:
                if ("layout/layout_fullscreen_loading_0".equals(tag)) {
                    return new LottieLoadingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_fullscreen_loading is invalid. Received: " + tag);
            case 296:
                if ("layout/layout_google_cast_0".equals(tag)) {
                    return new GoogleCastBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_google_cast is invalid. Received: " + tag);
            case 297:
                if ("layout/layout_google_cast_available_0".equals(tag)) {
                    return new GoogleStreamingBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_google_cast_available is invalid. Received: " + tag);
            case 298:
                if ("layout/layout_google_cast_help_improve_0".equals(tag)) {
                    return new ButtonPanelBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_google_cast_help_improve is invalid. Received: " + tag);
            case 299:
                if ("layout/layout_google_cast_you_are_ready_to_start_0".equals(tag)) {
                    return new GoogleStreamBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_google_cast_you_are_ready_to_start is invalid. Received: " + tag);
            // Id 300 is the final case of this band, since (300 - 1) / 50 = 5. It builds
            // RemoteControllerBindingImpl.
            case 300:
                if ("layout/layout_hk_remote_controller_0".equals(tag)) {
                    return new RemoteControllerBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_hk_remote_controller is invalid. Received: " + tag);
            // Ids outside 251 to 300 arrive here only through a direct call, and they get null.
            default:
                return null;
        }
    }

    // Creates the binding for internal layout ids 301 to 350 after checking the view's tag.
    private final ViewDataBinding createBindingForChunk6(DataBindingComponent component, View view, int LayoutId, Object tag) {
        // Cases 317 to 350 are written before 301 to 316. A switch jumps by value, not by
        // position, so this order has no effect: an id of 305 still reaches its own case further
        // down.
        switch(LayoutId) {
                // Id 317 expects "layout/layout_item_my_product_portable_stereo_offline_0". Id
                // 316's tag is the same name without _offline. Each is accepted only by its own
                // case, because the whole string is compared.
                case  317: {
                    if ("layout/layout_item_my_product_portable_stereo_offline_0".equals(tag)) {
                        return new MyProductsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_portable_stereo_offline is invalid. Received: " + tag);
                }
            case  318: {
                    if ("layout/layout_item_my_product_v5device_stereo_0".equals(tag)) {
                        return new ProductDetailBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_v5device_stereo is invalid. Received: " + tag);
                }
            case  319: {
                    if ("layout/layout_item_setting_language_0".equals(tag)) {
                        return new LanguageItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_setting_language is invalid. Received: " + tag);
                }
            case  320: {
                    if ("layout/layout_more_nearby_device_item_0".equals(tag)) {
                        return new DiscoverItemBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_more_nearby_device_item is invalid. Received: " + tag);
                }
            case  321: {
                    if ("layout/layout_multiroom_0".equals(tag)) {
                        return new MultiRoomDialogBinding7(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_multiroom is invalid. Received: " + tag);
                }
            case  322: {
                    if ("layout/layout_multiroom_before_group_0".equals(tag)) {
                        return new MultiRoomDialogBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_multiroom_before_group is invalid. Received: " + tag);
                }
            case  323: {
                    if ("layout/layout_multiroom_before_group_item_0".equals(tag)) {
                        return new MultiRoomItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_multiroom_before_group_item is invalid. Received: " + tag);
                }
            case  324: {
                    if ("layout/layout_multiroom_grouped_item_0".equals(tag)) {
                        return new MultiRoomDialogBinding9(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_multiroom_grouped_item is invalid. Received: " + tag);
                }
            case  325: {
                    if ("layout/layout_my_products_abnormal_0".equals(tag)) {
                        return new MyProductsStateBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_my_products_abnormal is invalid. Received: " + tag);
                }
            case  326: {
                    if ("layout/layout_nearby_device_item_0".equals(tag)) {
                        return new SettingsListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_nearby_device_item is invalid. Received: " + tag);
                }
            case  327: {
                    if ("layout/layout_one_ota_checking_0".equals(tag)) {
                        return new OneOtaBinding4(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_one_ota_checking is invalid. Received: " + tag);
                }
            case  328: {
                    if ("layout/layout_one_ota_install_0".equals(tag)) {
                        return new OneOtaBinding7(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_one_ota_install is invalid. Received: " + tag);
                }
            case  329: {
                    if ("layout/layout_one_ota_ready_0".equals(tag)) {
                        return new OneOtaBinding9(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_one_ota_ready is invalid. Received: " + tag);
                }
            case  330: {
                    if ("layout/layout_one_ota_reconnect_err_0".equals(tag)) {
                        return new OneOtaFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_one_ota_reconnect_err is invalid. Received: " + tag);
                }
            case  331: {
                    if ("layout/layout_one_ota_success_0".equals(tag)) {
                        return new OneOtaBinding11(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_one_ota_success is invalid. Received: " + tag);
                }
            case  332: {
                    if ("layout/layout_one_ota_trans_0".equals(tag)) {
                        return new OneOtaActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_one_ota_trans is invalid. Received: " + tag);
                }
            case  333: {
                    if ("layout/layout_one_ota_trans_err_0".equals(tag)) {
                        return new OneOtaBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_one_ota_trans_err is invalid. Received: " + tag);
                }
            case  334: {
                    if ("layout/layout_one_ota_update_fail_0".equals(tag)) {
                        return new OneOtaActivityBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_one_ota_update_fail is invalid. Received: " + tag);
                }
            case  335: {
                    if ("layout/layout_oobe_ap_item_0".equals(tag)) {
                        return new WifiApItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_ap_item is invalid. Received: " + tag);
                }
            case  336: {
                    if ("layout/layout_oobe_ap_list_0".equals(tag)) {
                        return new WiFiOobeBinding4(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_ap_list is invalid. Received: " + tag);
                }
            case  337: {
                    if ("layout/layout_oobe_different_ssid_0".equals(tag)) {
                        return new WiFiOOBEDialogBinding3(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_different_ssid is invalid. Received: " + tag);
                }
            case  338: {
                    if ("layout/layout_oobe_first_ota_0".equals(tag)) {
                        return new WiFiOtaPageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_first_ota is invalid. Received: " + tag);
                }
            // Id 339 builds WifiOtaPageBinding, while id 338 builds WiFiOtaPageBinding. Java class
            // names are case-sensitive, so these are two distinct classes. Swapping the two
            // constructor calls would still compile, since both take the same arguments, yet each
            // layout would then be bound with the other's class.
            case  339: {
                    if ("layout/layout_oobe_ota_percenting_0".equals(tag)) {
                        return new WifiOtaPageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_ota_percenting is invalid. Received: " + tag);
                }
            case  340: {
                    if ("layout/layout_oobe_ota_percenting_guide_item_0".equals(tag)) {
                        return new ImageTextBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_ota_percenting_guide_item is invalid. Received: " + tag);
                }
            case  341: {
                    if ("layout/layout_oobe_other_network_0".equals(tag)) {
                        return new WiFiOOBEBinding5(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_other_network is invalid. Received: " + tag);
                }
            case  342: {
                    if ("layout/layout_oobe_other_network_item_0".equals(tag)) {
                        return new WifiFlowBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_other_network_item is invalid. Received: " + tag);
                }
            case  343: {
                    if ("layout/layout_oobe_security_item_0".equals(tag)) {
                        return new WifiOobeBinding3(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_security_item is invalid. Received: " + tag);
                }
            case  344: {
                    if ("layout/layout_oobe_security_list_0".equals(tag)) {
                        return new WifiOobeBinding4(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_security_list is invalid. Received: " + tag);
                }
            case  345: {
                    if ("layout/layout_oobe_self_tuning_0".equals(tag)) {
                        return new WiFiOobeDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_self_tuning is invalid. Received: " + tag);
                }
            case  346: {
                    if ("layout/layout_oobe_set_network_0".equals(tag)) {
                        return new WiFiOOBEDialogBinding5(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_set_network is invalid. Received: " + tag);
                }
            case  347: {
                    if ("layout/layout_oobe_set_network_confirm_0".equals(tag)) {
                        return new WiFiOOBEDialogBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_set_network_confirm is invalid. Received: " + tag);
                }
            // Id 348 builds WifiOobeDialogBinding and id 349 builds WifiOobeDialogBindingImpl. Id
            // 345 builds WiFiOobeDialogBindingImpl with a capital F, and only letter case
            // separates that class from id 349's.
            case  348: {
                    if ("layout/layout_oobe_set_network_error_common_0".equals(tag)) {
                        return new WifiOobeDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_set_network_error_common is invalid. Received: " + tag);
                }
            case  349: {
                    if ("layout/layout_oobe_set_network_error_pwd_0".equals(tag)) {
                        return new WifiOobeDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_set_network_error_pwd is invalid. Received: " + tag);
                }
            // Id 350 is the top of this band, since (350 - 1) / 50 = 6. It builds
            // WiFiOOBEStatusBindingImpl.
            case  350: {
                    if ("layout/layout_oobe_set_network_success_0".equals(tag)) {
                        return new WiFiOOBEStatusBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_oobe_set_network_success is invalid. Received: " + tag);
                }
            // Id 301 is the lowest value this method handles, since (301 - 1) / 50 = 6, even
            // though its case comes after 350's in the source.
            case  301: {
                    if ("layout/layout_in_party_device_side2_0".equals(tag)) {
                        return new IconListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_in_party_device_side2 is invalid. Received: " + tag);
                }
            case  302: {
                    if ("layout/layout_item_content_faq_detail_0".equals(tag)) {
                        return new FragSettingFAQDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_content_faq_detail is invalid. Received: " + tag);
                }
            case  303: {
                    if ("layout/layout_item_diagnosis_report_0".equals(tag)) {
                        return new DiagnosisReportBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_diagnosis_report is invalid. Received: " + tag);
                }
            case  304: {
                    if ("layout/layout_item_my_product_accssory_0".equals(tag)) {
                        return new AbortBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_accssory is invalid. Received: " + tag);
                }
            case  305: {
                    if ("layout/layout_item_my_product_cam_v5_0".equals(tag)) {
                        return new MyProductsItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_cam_v5 is invalid. Received: " + tag);
                }
            case  306: {
                    if ("layout/layout_item_my_product_cam_v5_stereo_0".equals(tag)) {
                        return new ProductListItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_cam_v5_stereo is invalid. Received: " + tag);
                }
            case  307: {
                    if ("layout/layout_item_my_product_general_0".equals(tag)) {
                        return new ProductItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_general is invalid. Received: " + tag);
                }
            case  308: {
                    if ("layout/layout_item_my_product_general_v5_device_0".equals(tag)) {
                        return new BatteryStatusBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_general_v5_device is invalid. Received: " + tag);
                }
            case  309: {
                    if ("layout/layout_item_my_product_home_bt_v5_stereo_0".equals(tag)) {
                        return new ProductItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_home_bt_v5_stereo is invalid. Received: " + tag);
                }
            case  310: {
                    if ("layout/layout_item_my_product_luxury_v5_device_0".equals(tag)) {
                        return new ProductItemBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_luxury_v5_device is invalid. Received: " + tag);
                }
            case  311: {
                    if ("layout/layout_item_my_product_one_0".equals(tag)) {
                        return new ProductCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_one is invalid. Received: " + tag);
                }
            case  312: {
                    if ("layout/layout_item_my_product_one_multichannel_0".equals(tag)) {
                        return new ProductCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_one_multichannel is invalid. Received: " + tag);
                }
            case  313: {
                    if ("layout/layout_item_my_product_one_stereo_0".equals(tag)) {
                        return new BatteryAreaBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_one_stereo is invalid. Received: " + tag);
                }
            case  314: {
                    if ("layout/layout_item_my_product_calvolin_stereo_0".equals(tag)) {
                        return new MyProductsBinding6(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_calvolin_stereo is invalid. Received: " + tag);
                }
            case  315: {
                    if ("layout/layout_item_my_product_partylight_0".equals(tag)) {
                        return new MyProductsBinding8(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_partylight is invalid. Received: " + tag);
                }
            // Id 316 is the last of the cases written at the end of the switch, and it builds
            // MyProductsBinding10. Every value from 301 to 350 has a case in this switch.
            case  316: {
                    if ("layout/layout_item_my_product_portable_stereo_0".equals(tag)) {
                        return new MyProductsBinding10(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_item_my_product_portable_stereo is invalid. Received: " + tag);
                }
        }
        // Because 301 to 350 are all covered, getDataBinder never reaches this return; only a
        // direct call with another id does.
        return null;
    }

  /**
   * Builds bindings for ids 351 to 400. Unlike the earlier chunks, each case tests for a mismatch
   * first and throws, then constructs the binding after the if. For any tag the result equals that
   * of the return-then-throw form.
   */
  private final ViewDataBinding createBindingForChunk7(DataBindingComponent component, View view, int internalId, Object tag) {
    // Cases here are statement groups without braces. Every group ends in a return or a throw, so
    // none falls into the next.
    switch (internalId) {
      case 351:
        // Id 351's tag "layout/layout_oobe_setup_wifi_0" differs from id 352's only by the missing
        // _main. Since equals compares the whole string, neither case accepts the other's tag.
        if (!"layout/layout_oobe_setup_wifi_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_oobe_setup_wifi is invalid. Received: " + tag);
        }
        // This return runs only after the negated test has passed, that is, when the tag matched
        // exactly.
        return new WifiOobeBindingImpl(component, view);
      case 352:
        if (!"layout/layout_oobe_setup_wifi_main_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_oobe_setup_wifi_main is invalid. Received: " + tag);
        }
        return new LayoutOobeSetupWifiMainBindingImpl(component, view);
      case 353:
        if (!"layout/layout_oobe_wifi_guide_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_oobe_wifi_guide is invalid. Received: " + tag);
        }
        return new WiFiOOBEStepBinding2(component, view);
      case 354:
        if (!"layout/layout_calvolin_ota_install_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_ota_install is invalid. Received: " + tag);
        }
        return new CalvoLinOtaBinding9(component, view);
      case 355:
        if (!"layout/layout_calvolin_ota_ready_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_ota_ready is invalid. Received: " + tag);
        }
        return new CalvoLinOtaBinding11(component, view);
      case 356:
        if (!"layout/layout_calvolin_ota_reconnect_err_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_ota_reconnect_err is invalid. Received: " + tag);
        }
        return new CalvoLinOtaBinding13(component, view);
      case 357:
        if (!"layout/layout_calvolin_ota_success_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_ota_success is invalid. Received: " + tag);
        }
        return new CalvoLinOtaBindingImpl(component, view);
      case 358:
        if (!"layout/layout_calvolin_ota_trans_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_ota_trans is invalid. Received: " + tag);
        }
        return new LayoutPartyboxOtaTransBindingImpl(component, view);
      case 359:
        if (!"layout/layout_calvolin_ota_trans_err_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_ota_trans_err is invalid. Received: " + tag);
        }
        return new CalvoLinOtaActivityBinding(component, view);
      case 360:
        if (!"layout/layout_calvolin_ota_update_fail_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_ota_update_fail is invalid. Received: " + tag);
        }
        return new CalvoLinOtaBinding7(component, view);
      case 361:
        if (!"layout/layout_calvolin_tws_cant_find_device_to_pair_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_tws_cant_find_device_to_pair is invalid. Received: " + tag);
        }
        return new CalvoLinTwsBinding6(component, view);
      case 362:
        if (!"layout/layout_calvolin_tws_checking_compatible_speakers_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_tws_checking_compatible_speakers is invalid. Received: " + tag);
        }
        return new CalvoLinTwsBinding8(component, view);
      case 363:
        if (!"layout/layout_calvolin_tws_confirm_pair_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_tws_confirm_pair is invalid. Received: " + tag);
        }
        return new CalvoLinTwsBinding10(component, view);
      case 364:
        if (!"layout/layout_calvolin_tws_finish_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_tws_finish is invalid. Received: " + tag);
        }
        return new CalvoLinTwsBinding12(component, view);
      case 365:
        if (!"layout/layout_calvolin_tws_pair_progress_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_tws_pair_progress is invalid. Received: " + tag);
        }
        return new CalvoLinTwsStatusBinding(component, view);
      case 366:
        if (!"layout/layout_calvolin_tws_select_device_to_pair_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_tws_select_device_to_pair is invalid. Received: " + tag);
        }
        return new CalvoLinTwsBinding14(component, view);
      case 367:
        if (!"layout/layout_calvolin_tws_switch_channel_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_calvolin_tws_switch_channel is invalid. Received: " + tag);
        }
        return new LayoutPartyboxTwsSwitchChannelBindingImpl(component, view);
      case 368:
        if (!"layout/layout_partylight_ota_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_partylight_ota_item is invalid. Received: " + tag);
        }
        return new PartyLightGroupOtaDialogBinding2(component, view);
      case 369:
        if (!"layout/layout_partylight_ota_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_partylight_ota_list is invalid. Received: " + tag);
        }
        return new PartyLightOtaBinding7(component, view);
      case 370:
        if (!"layout/layout_partylight_ota_loading_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_partylight_ota_loading is invalid. Received: " + tag);
        }
        return new PartyLightOtaBindingImpl(component, view);
      case 371:
        if (!"layout/layout_portable_ota_install_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_ota_install is invalid. Received: " + tag);
        }
        return new PortableOtaBinding10(component, view);
      case 372:
        if (!"layout/layout_portable_ota_ready_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_ota_ready is invalid. Received: " + tag);
        }
        return new PortableOtaBinding4(component, view);
      case 373:
        if (!"layout/layout_portable_ota_reconnect_err_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_ota_reconnect_err is invalid. Received: " + tag);
        }
        return new PortableOtaBinding13(component, view);
      case 374:
        if (!"layout/layout_portable_ota_success_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_ota_success is invalid. Received: " + tag);
        }
        return new PortableOtaBinding8(component, view);
      // Id 375 builds PortableOtaBindingImpl. The seven portable OTA layouts from 371 to 377 use
      // classes with suffixes 10, 4, 13, 8, Impl, 15 and 6, so a class name gives no hint of its
      // id.
      case 375:
        if (!"layout/layout_portable_ota_trans_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_ota_trans is invalid. Received: " + tag);
        }
        return new PortableOtaBindingImpl(component, view);
      case 376:
        if (!"layout/layout_portable_ota_trans_err_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_ota_trans_err is invalid. Received: " + tag);
        }
        return new PortableOtaBinding15(component, view);
      case 377:
        if (!"layout/layout_portable_ota_update_fail_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_ota_update_fail is invalid. Received: " + tag);
        }
        return new PortableOtaBinding6(component, view);
      case 378:
        if (!"layout/layout_portable_preset_radio_slot_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_preset_radio_slot is invalid. Received: " + tag);
        }
        return new PortableRadioBinding2(component, view);
      case 379:
        if (!"layout/layout_portable_radio_dab_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_radio_dab is invalid. Received: " + tag);
        }
        return new PortableRadioBinding5(component, view);
      // Id 380 matches "layout/layout_portable_radio_fm_0", while id 385 below matches
      // "layout/layout_radio_fm_0". The names share radio_fm, but each tag is compared whole. Each
      // layout therefore reaches only its own class: LayoutPortableRadioFmBindingImpl here,
      // RadioBinding6 there.
      case 380:
        if (!"layout/layout_portable_radio_fm_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_radio_fm is invalid. Received: " + tag);
        }
        return new LayoutPortableRadioFmBindingImpl(component, view);
      case 381:
        if (!"layout/layout_portable_radio_loading_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_radio_loading is invalid. Received: " + tag);
        }
        return new PortableRadioBinding7(component, view);
      case 382:
        if (!"layout/layout_portable_stereo_device_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_portable_stereo_device is invalid. Received: " + tag);
        }
        return new PortableOtaBinding17(component, view);
      case 383:
        if (!"layout/layout_preset_radio_slot_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_preset_radio_slot is invalid. Received: " + tag);
        }
        return new RadioStationIndexBinding(component, view);
      case 384:
        if (!"layout/layout_radio_dab_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_radio_dab is invalid. Received: " + tag);
        }
        return new LayoutRadioDabBindingImpl(component, view);
      // Id 385 builds RadioBinding6. Ids 384 and 386 around it build LayoutRadioDabBindingImpl and
      // RadioBinding8.
      case 385:
        if (!"layout/layout_radio_fm_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_radio_fm is invalid. Received: " + tag);
        }
        return new RadioBinding6(component, view);
      case 386:
        if (!"layout/layout_radio_loading_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_radio_loading is invalid. Received: " + tag);
        }
        return new RadioBinding8(component, view);
      case 387:
        if (!"layout/layout_secure_ble_pairing_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_secure_ble_pairing is invalid. Received: " + tag);
        }
        return new OobeDeviceBinding(component, view);
      case 388:
        if (!"layout/layout_single_mini_player_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_single_mini_player is invalid. Received: " + tag);
        }
        return new MiniPlayerBinding7(component, view);
      case 389:
        if (!"layout/layout_spotify_tap_authorize_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_spotify_tap_authorize is invalid. Received: " + tag);
        }
        return new SpotifyBinding3(component, view);
      case 390:
        if (!"layout/layout_spotify_tap_not_installed_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_spotify_tap_not_installed is invalid. Received: " + tag);
        }
        return new SpotifyBinding4(component, view);
      case 391:
        if (!"layout/layout_stereo_device_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_stereo_device is invalid. Received: " + tag);
        }
        return new ProductInfoBinding3(component, view);
      case 392:
        if (!"layout/layout_stereo_device_other_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_stereo_device_other is invalid. Received: " + tag);
        }
        return new BTStereoPairBinding3(component, view);
      case 393:
        if (!"layout/layout_unpair_bt_dialog_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_unpair_bt_dialog is invalid. Received: " + tag);
        }
        return new LayoutUnpairBtDialogBindingImpl(component, view);
      case 394:
        if (!"layout/layout_v5_portable_stereo_device_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_v5_portable_stereo_device is invalid. Received: " + tag);
        }
        return new V5PortableOtaBinding2(component, view);
      case 395:
        if (!"layout/layout_va_alexa_include_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_va_alexa_include is invalid. Received: " + tag);
        }
        return new VaAlexaIncludeBinding(component, view);
      case 396:
        if (!"layout/layout_va_alexa_ready_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_va_alexa_ready is invalid. Received: " + tag);
        }
        return new ItemActionBinding(component, view);
      case 397:
        if (!"layout/layout_va_alexa_setup_error_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_va_alexa_setup_error is invalid. Received: " + tag);
        }
        return new LayoutVaAlexaSetupErrorBindingImpl(component, view);
      case 398:
        if (!"layout/layout_va_guide_step_one_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_va_guide_step_one is invalid. Received: " + tag);
        }
        return new CalvoLinTwsBindingImpl(component, view);
      case 399:
        if (!"layout/layout_va_guide_step_two_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_va_guide_step_two is invalid. Received: " + tag);
        }
        return new VaGuideBinding(component, view);
      // Id 400 is the last value of this band. It builds WifiOobeAuthDialogBinding for
      // "layout/layout_wifi_oobe_auth_0".
      case 400:
        if (!"layout/layout_wifi_oobe_auth_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_auth is invalid. Received: " + tag);
        }
        return new WifiOobeAuthDialogBinding(component, view);
      // Only a direct call with an id outside 351 to 400 reaches this default, and it gets null.
      default:
        return null;
    }
  }

  /**
   * Handles internal ids 401 to 427, the last chunk, so it holds fewer than 50 cases.
   */
  private final ViewDataBinding createBindingForChunk8(DataBindingComponent component, View view, int internalId, Object tag) {
    // The switch covers 401 through 429. Values 428 and 429 come from the two ResourceIds2 entries
    // at the end of layoutIdLookup, and (429 - 1) / 50 = 8 keeps both in this band.
    switch (internalId) {
      // Id 401 opens the band and matches "layout/layout_wifi_oobe_auth_fail_0", a longer name
      // than id 400's. Full-string comparison keeps the two apart.
      case 401:
        if (!"layout/layout_wifi_oobe_auth_fail_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_auth_fail is invalid. Received: " + tag);
        }
        return new WiFiOOBEDialogBindingImpl(component, view);
      case 402:
        if (!"layout/layout_wifi_oobe_auth_product_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_auth_product is invalid. Received: " + tag);
        }
        return new WifiDialogBindingImpl(component, view);
      case 403:
        if (!"layout/layout_wifi_oobe_auth_success_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_auth_success is invalid. Received: " + tag);
        }
        return new WifiOobeLottieBinding(component, view);
      case 404:
        if (!"layout/layout_wifi_oobe_connect_fail_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_connect_fail is invalid. Received: " + tag);
        }
        return new WiFiOOBEDialogBinding7(component, view);
      case 405:
        if (!"layout/layout_wifi_oobe_connect_product_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_connect_product is invalid. Received: " + tag);
        }
        return new WiFiOobeDialogBinding3(component, view);
      case 406:
        if (!"layout/layout_wifi_oobe_found_new_product_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_found_new_product is invalid. Received: " + tag);
        }
        return new WiFiOobeDialogBinding4(component, view);
      case 407:
        if (!"layout/layout_wifi_oobe_new_product_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_new_product is invalid. Received: " + tag);
        }
        return new WiFiOOBEDialogBinding11(component, view);
      case 408:
        if (!"layout/layout_wifi_oobe_permission_setting_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_permission_setting is invalid. Received: " + tag);
        }
        return new WiFiOobeBinding5(component, view);
      case 409:
        if (!"layout/layout_wifi_oobe_permission_tip_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_permission_tip is invalid. Received: " + tag);
        }
        return new LayoutWifiOobePermissionTipBindingImpl(component, view);
      case 410:
        if (!"layout/layout_wifi_oobe_unpair_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for layout_wifi_oobe_unpair is invalid. Received: " + tag);
        }
        return new WiFiOOBEStepBinding(component, view);
      case 411:
        if (!"layout/list_item_select_device_to_pair_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for list_item_select_device_to_pair is invalid. Received: " + tag);
        }
        return new CalvoLinTwsBinding4(component, view);
      case 412:
        if (!"layout/mc_item_bottom_tip_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mc_item_bottom_tip is invalid. Received: " + tag);
        }
        return new MultichannelImageBindingImpl(component, view);
      case 413:
        if (!"layout/mc_item_bottom_tip_ble_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mc_item_bottom_tip_ble is invalid. Received: " + tag);
        }
        return new McItemBottomTipBleBindingImpl(component, view);
      case 414:
        if (!"layout/mc_item_bottom_tip_ble_bt_stereo_pair_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mc_item_bottom_tip_ble_bt_stereo_pair is invalid. Received: " + tag);
        }
        return new ScanTitleBinding(component, view);
      // Id 415 matches "layout/mc_type_list_item_0". Ids 416, 417 and 418 use names that extend it
      // with _header, _header_bt_stereo_pair and _title, and each tag is accepted only by its own
      // case.
      case 415:
        if (!"layout/mc_type_list_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mc_type_list_item is invalid. Received: " + tag);
        }
        return new MultiChannelSpeakerBinding(component, view);
      case 416:
        if (!"layout/mc_type_list_item_header_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mc_type_list_item_header is invalid. Received: " + tag);
        }
        return new HeaderBindingImpl(component, view);
      case 417:
        if (!"layout/mc_type_list_item_header_bt_stereo_pair_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mc_type_list_item_header_bt_stereo_pair is invalid. Received: " + tag);
        }
        return new SingleTextBinding2(component, view);
      // Id 418 builds SimpleTextBindingImpl, while id 217 in createBindingForChunk4 builds
      // SimpleTextBinding. These are separate classes, constructed for separate layouts.
      case 418:
        if (!"layout/mc_type_list_item_title_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for mc_type_list_item_title is invalid. Received: " + tag);
        }
        return new SimpleTextBindingImpl(component, view);
      case 419:
        if (!"layout/portable_dialog_stereo_switch_channel_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for portable_dialog_stereo_switch_channel is invalid. Received: " + tag);
        }
        return new StereoSwitchDialogBinding(component, view);
      case 420:
        if (!"layout/recycler_item_dj_voice_title_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for recycler_item_dj_voice_title is invalid. Received: " + tag);
        }
        return new RecyclerItemDjVoiceTitleBindingImpl(component, view);
      case 421:
        if (!"layout/recycler_item_sound_tone_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for recycler_item_sound_tone is invalid. Received: " + tag);
        }
        return new RecyclerItemSoundToneBindingImpl(component, view);
      case 422:
        if (!"layout/recycler_item_usb_output_audios_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for recycler_item_usb_output_audios is invalid. Received: " + tag);
        }
        return new SeekBarItemBinding(component, view);
      case 423:
        if (!"layout/v5_stereo_switch_channel_dialog_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for v5_stereo_switch_channel_dialog is invalid. Received: " + tag);
        }
        return new StereoSwitchChannelBinding(component, view);
      // Id 424 matches "layout/alarm_item_0" and id 425 matches "layout/expanded_alarm_item_0".
      // The latter ends with the former's name, but equals compares from the first character, so
      // neither case accepts the other's tag.
      case 424:
        if (!"layout/alarm_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for alarm_item is invalid. Received: " + tag);
        }
        return new AlarmItemBindingImpl(component, view);
      case 425:
        if (!"layout/expanded_alarm_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for expanded_alarm_item is invalid. Received: " + tag);
        }
        return new ExpandedAlarmItemBindingImpl(component, view);
      case 426:
        if (!"layout/portable_confirm_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for portable_confirm is invalid. Received: " + tag);
        }
        return new PortableConfirmBindingImpl(component, view);
      case 427:
        if (!"layout/portable_notice_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for portable_notice is invalid. Received: " + tag);
        }
        return new PortableNoticeBindingImpl(component, view);
      // Id 428 is the value layoutIdLookup stores under app.ids.ResourceIds2.guidedLayout.
      // LayoutTagLookup maps "layout/guided_layout_db_0" to that same field, so here the round
      // trip can be traced. getLayoutId on this tag gives the resource id, getDataBinder turns it
      // into 428, (428 - 1) / 50 = 8 selects this method, and the same tag passes this check.
      case 428:
        if (!"layout/guided_layout_db_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for guided_layout_db is invalid. Received: " + tag);
        }
        return new GuidelineBinding2(component, view);
      // Id 429 comes from app.ids.ResourceIds2.wifiSetup. getLayoutId("layout/wifi_setup_db_0")
      // returns that field, getDataBinder turns it into 429, and this case returns
      // WifiSetupBindingImpl when the view's tag is that same string.
      case 429:
        if (!"layout/wifi_setup_db_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for wifi_setup_db is invalid. Received: " + tag);
        }
        return new WifiSetupBindingImpl(component, view);
      // Ids above 429 cannot reach this method from getDataBinder, but a direct call with one
      // returns null.
      default:
        return null;
    }
  }

  /**
   * Returns the mappers of other modules, which the data binding library merges with this one so
   * their layouts can be resolved too. Each call builds a new list holding new mapper objects. A
   * caller that changes the list therefore does not affect the next call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 3 matches the three add calls below, so the list's backing array
    // never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The androidx base adapters mapper is added first and the two from other library packages
    // follow. The returned list keeps this order.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.ralteto.counterfeit.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the variable name for a numeric binding variable id by reading BindingVariableNames.
   * The first call loads that nested class and runs its static block. SparseArray.get returns null
   * for a key it does not hold, so an unknown id gives null rather than an exception.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return BindingVariableNames.variableNamesById.get(localId);
  }

  /**
   * Builds the binding for a single root view. Example: given res.LayoutIds.bindingLayout272, the
   * lookup yields 272, and (272 - 1) / 50 = 5 selects createBindingForChunk5. Case 272 there
   * returns a BleOobeAuthBinding if the root's tag is "layout/layout_ble_oobe_auth_0". An unknown
   * resource id gives null, a root without a tag gives RuntimeException, and a tag for another
   * layout gives IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when the key is absent. A resource id without an entry
    // therefore yields 0 here, and the method skips to the final null without touching the view.
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    // Every stored value is at least 1, so > 0 selects exactly the ids put into the table. The
    // view is only dereferenced inside this branch, so with an unknown id even a null view gives
    // null rather than NullPointerException.
    if (localizedLayoutId > 0) {
      // The tag is read once, and that same object is passed to the chunk method, which compares
      // it against a String literal. With a null view, this call throws NullPointerException
      // before any tag check.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is reported as RuntimeException, a broader type than the
        // IllegalArgumentException the chunk methods throw for a wrong tag. Code that catches only
        // IllegalArgumentException will not catch this one.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are handled in chunks of 50 ids each.
      switch((localizedLayoutId - 1) / 50) {
        // The subtraction keeps multiples of 50 in the lower chunk. For example, 351 gives 350 /
        // 50 = 7, so it goes to chunk 7. Likewise 400 gives 7, while 401 gives 8, and 427 gives 8.
        case 0:
          // (id - 1) / 50 is 0 for ids 1 to 50. For example, id 1 gives 0 / 50 = 0 and id 50 gives
          // 49 / 50 = 0.
          return createBindingForChunk0(component, view, localizedLayoutId, tag);
        case 1:
          // Ids 51 to 100; id 75 gives 74 / 50 = 1.
          return createBindingForChunk1(component, view, localizedLayoutId, tag);
        case 2:
          // Ids 101 to 150; id 150 gives 149 / 50 = 2.
          return createBindingForChunk2(component, view, localizedLayoutId, tag);
        case 3:
          // Ids 151 to 200; id 160 gives 159 / 50 = 3.
          return createBindingForChunk3(component, view, localizedLayoutId, tag);
        case 4:
          // Ids 201 to 250; id 201 gives 200 / 50 = 4.
          return createBindingForChunk4(component, view, localizedLayoutId, tag);
        case 5:
          // Ids 251 to 300; id 300 gives 299 / 50 = 5.
          return createBindingForChunk5(component, view, localizedLayoutId, tag);
        case 6:
          // Ids 301 to 350; id 317 gives 316 / 50 = 6 and matches the first case written in that
          // method.
          return createBindingForChunk6(component, view, localizedLayoutId, tag);
        case 7:
          // Ids 351 to 400; id 380 gives 379 / 50 = 7.
          return createBindingForChunk7(component, view, localizedLayoutId, tag);
        case 8:
          // By the formula, ids 401 to 450 land here. The stored values stop at 429, which gives
          // 428 / 50 = 8.
          return createBindingForChunk8(component, view, localizedLayoutId, tag);
        // Reached only for an internal id of 451 or more, since 450 / 50 = 9. The largest value in
        // layoutIdLookup is 429, so with the current table this branch is not taken; if it were,
        // control would continue to the final return null.
        default:
          break;
      }
    }
    // Null here means the resource id had no entry in layoutIdLookup. In the data binding
    // library's merged mapper, a null result lets the next mapper, such as one returned by
    // collectDependencies, be asked instead.
    return null;
  }

  /**
   * Maps a view tag string such as "layout/dialog_loading_0" to a layout resource id, or to 0 when
   * the tag is null or unknown. The first call with a non-null tag loads LayoutTagLookup, whose
   * static block fills the map before the get below runs.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once. The map holds no null key, so a lookup would give the same
    // answer, but this way LayoutTagLookup is not even loaded for a null tag.
    if (tag == null) {
      return 0;
    }
    // The result stays boxed as an Integer here, so a tag absent from the map gives null instead
    // of an exception.
    Integer tmpVal = LayoutTagLookup.idsByTag.get(tag);
    // Only a non-null Integer is unboxed. An unknown tag yields 0, the same value returned for a
    // null tag, so callers cannot tell the two cases apart from the result.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant for a layout whose root is several views. It returns null for a null or empty array,
   * and checks the first view's tag when the resource id has an entry. It constructs no binding on
   * any path; apart from null, the only outcome is a RuntimeException for an untagged first view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The null test comes first in the ||, so views.length is never read on a null array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same rule as the single-view method: a missing key reads as 0, and only a positive value
    // leads to the tag check.
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if (localizedLayoutId > 0) {
      // Only views[0] is examined; the other elements of the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here with null, whether the id was unknown or the first
    // view's tag was present.
    return null;
  }

  // Layout tag registry: maps each "layout/<name>_0" tag to its layout resource id.
  private static class LayoutTagLookup {
    /**
     * Holding the map in a nested class means the static block below runs only when this class is
     * first used. The JVM's class initialization lock then makes every put visible to any thread
     * that reads the map afterwards. Nothing in this file writes to the map outside that block. A
     * requested capacity of 427 becomes a table of 512 buckets. With the default load factor of
     * 0.75 the resize threshold is 384, so the table doubles to 1024 when the 385th of the 427
     * entries goes in.
     */
    static final HashMap<String, Integer> idsByTag = new HashMap<>(427);

    static {
      // Every key has the form "layout/" + layout name + "_0", and its value is the LayoutIds
      // field of the same name. For example, "layout/activity_account_0" maps to
      // resources.LayoutIds.activity_account. Keys are compared as whole strings, so a tag that differs by
      // one character, or lacks the prefix or the suffix, is not found. HashMap.get returns null
      // in that case, and unboxing that null into an int throws NullPointerException, so a lookup
      // result must be checked before use. Names are matched exactly as they are spelled here. The
      // activity_ group runs from this line to activity_wifi_streaming_detail, 50 tags in all.
      idsByTag.put("layout/activity_account_0", resources.LayoutIds.activity_account);
      // Each put boxes its int value into an Integer, which getLayoutId later unboxes. A second
      // put with the same key would replace the earlier value without any error. A duplicated tag
      // line would therefore keep only the later id.
      idsByTag.put("layout/activity_ambient_sound_transfer_0", resources.LayoutIds.activity_ambient_sound_transfer);
      idsByTag.put("layout/activity_aura_cast_0", resources.LayoutIds.activity_aura_cast);
      idsByTag.put("layout/activity_bravonix_broadcast_quality_0", resources.LayoutIds.activity_bravonix_broadcast_quality);
      idsByTag.put("layout/activity_bluetooth_reconnection_0", resources.LayoutIds.activity_bluetooth_reconnection);
      idsByTag.put("layout/activity_bt_stereo_pair_0", resources.LayoutIds.activity_bt_stereo_pair);
      idsByTag.put("layout/activity_calibration_0", resources.LayoutIds.activity_calibration);
      idsByTag.put("layout/activity_customer_service_0", resources.LayoutIds.activity_customer_service);
      idsByTag.put("layout/activity_debug_0", resources.LayoutIds.activity_debug);
      idsByTag.put("layout/activity_develop_configuration_0", resources.LayoutIds.activity_develop_configuration);
      idsByTag.put("layout/activity_diagnosis_report_0", resources.LayoutIds.activity_diagnosis_report);
      idsByTag.put("layout/activity_drum_setting_0", resources.LayoutIds.activity_drum_setting);
      idsByTag.put("layout/activity_effect_lab_0", resources.LayoutIds.activity_effect_lab);
      idsByTag.put("layout/activity_externel_web_0", resources.LayoutIds.activity_externel_web);
      idsByTag.put("layout/activity_group_rename_0", resources.LayoutIds.activity_group_rename);
      idsByTag.put("layout/activity_home_pages_0", resources.LayoutIds.activity_home_pages);
      idsByTag.put("layout/activity_horizon_sleep_ambient_sound_0", resources.LayoutIds.activity_horizon_sleep_ambient_sound);
      idsByTag.put("layout/activity_hybird_0", resources.LayoutIds.activity_hybird);
      idsByTag.put("layout/activity_language_0", resources.LayoutIds.activity_language);
      idsByTag.put("layout/activity_moment_0", resources.LayoutIds.activity_moment);
      idsByTag.put("layout/activity_multichannel2_0", resources.LayoutIds.activity_multichannel2);
      idsByTag.put("layout/activity_one_ota_0", resources.LayoutIds.activity_one_ota);
      idsByTag.put("layout/activity_one_player_0", resources.LayoutIds.activity_one_player);
      idsByTag.put("layout/activity_calvolin_ota_0", resources.LayoutIds.activity_calvolin_ota);
      idsByTag.put("layout/activity_calvolin_tws_0", resources.LayoutIds.activity_calvolin_tws);
      idsByTag.put("layout/activity_partylight_ota_0", resources.LayoutIds.activity_partylight_ota);
      idsByTag.put("layout/activity_permission_and_connection_0", resources.LayoutIds.activity_permission_and_connection);
      idsByTag.put("layout/activity_portable_ota_0", resources.LayoutIds.activity_portable_ota);
      idsByTag.put("layout/activity_portable_radio_0", resources.LayoutIds.activity_portable_radio);
      idsByTag.put("layout/activity_portable_radio_station_list_0", resources.LayoutIds.activity_portable_radio_station_list);
      idsByTag.put("layout/activity_product_info_0", resources.LayoutIds.activity_product_info);
      idsByTag.put("layout/activity_product_settings_0", resources.LayoutIds.activity_product_settings);
      idsByTag.put("layout/activity_quick_start_guide_web_0", resources.LayoutIds.activity_quick_start_guide_web);
      idsByTag.put("layout/activity_radio_0", resources.LayoutIds.activity_radio);
      idsByTag.put("layout/activity_radio_station_list_0", resources.LayoutIds.activity_radio_station_list);
      idsByTag.put("layout/activity_redirect_app_0", resources.LayoutIds.activity_redirect_app);
      idsByTag.put("layout/activity_remote_controller_0", resources.LayoutIds.activity_remote_controller);
      idsByTag.put("layout/activity_rename_device_0", resources.LayoutIds.activity_rename_device);
      idsByTag.put("layout/activity_scan_qr_code_0", resources.LayoutIds.activity_scan_qr_code);
      idsByTag.put("layout/activity_soundtuning_0", resources.LayoutIds.activity_soundtuning);
      idsByTag.put("layout/activity_streaming_amazon_alexa_0", resources.LayoutIds.activity_streaming_amazon_alexa);
      idsByTag.put("layout/activity_streaming_google_cast_0", resources.LayoutIds.activity_streaming_google_cast);
      idsByTag.put("layout/activity_streaming_roon_ready_0", resources.LayoutIds.activity_streaming_roon_ready);
      idsByTag.put("layout/activity_streaming_spotify_0", resources.LayoutIds.activity_streaming_spotify);
      idsByTag.put("layout/activity_streaming_tidal_0", resources.LayoutIds.activity_streaming_tidal);
      idsByTag.put("layout/activity_va_0", resources.LayoutIds.activity_va);
      idsByTag.put("layout/activity_va_alexa_0", resources.LayoutIds.activity_va_alexa);
      idsByTag.put("layout/activity_va_google_0", resources.LayoutIds.activity_va_google);
      idsByTag.put("layout/activity_vfive_portable_ota_0", resources.LayoutIds.activity_vfive_portable_ota);
      idsByTag.put("layout/activity_wifi_streaming_detail_0", resources.LayoutIds.activity_wifi_streaming_detail);
      // The dialog_ keys start here. This key is spelled exactly like the tag accepted by case 51
      // in createBindingForChunk1. Keeping those two spellings identical lets the tag-to-id
      // direction here and the id-to-binding direction in getDataBinder describe the same layout.
      idsByTag.put("layout/dialog_adjust_frequency_0", resources.LayoutIds.dialog_adjust_frequency);
      idsByTag.put("layout/dialog_airtouch_save_group_0", resources.LayoutIds.dialog_airtouch_save_group);
      idsByTag.put("layout/dialog_alexa_setup_exit_sheet_0", resources.LayoutIds.dialog_alexa_setup_exit_sheet);
      idsByTag.put("layout/dialog_amazon_alexa_setup_0", resources.LayoutIds.dialog_amazon_alexa_setup);
      idsByTag.put("layout/dialog_ambient_sound_file_error_tip_0", resources.LayoutIds.dialog_ambient_sound_file_error_tip);
      idsByTag.put("layout/dialog_bravonix_guide_0", resources.LayoutIds.dialog_bravonix_guide);
      idsByTag.put("layout/dialog_bravonix_tips_0", resources.LayoutIds.dialog_bravonix_tips);
      idsByTag.put("layout/dialog_authenticity_not_verified_0", resources.LayoutIds.dialog_authenticity_not_verified);
      idsByTag.put("layout/dialog_auto_moment_off_0", resources.LayoutIds.dialog_auto_moment_off);
      idsByTag.put("layout/dialog_auto_player_off_0", resources.LayoutIds.dialog_auto_player_off);
      idsByTag.put("layout/dialog_auto_power_off_timer_0", resources.LayoutIds.dialog_auto_power_off_timer);
      idsByTag.put("layout/dialog_auto_standby_0", resources.LayoutIds.dialog_auto_standby);
      idsByTag.put("layout/dialog_ble_group_fail_tip_0", resources.LayoutIds.dialog_ble_group_fail_tip);
      idsByTag.put("layout/dialog_ble_oobe_0", resources.LayoutIds.dialog_ble_oobe);
      idsByTag.put("layout/dialog_ble_stereo_setup_wifi_tips_0", resources.LayoutIds.dialog_ble_stereo_setup_wifi_tips);
      idsByTag.put("layout/dialog_calibration_guide_0", resources.LayoutIds.dialog_calibration_guide);
      idsByTag.put("layout/dialog_calibration_result_detail_0", resources.LayoutIds.dialog_calibration_result_detail);
      idsByTag.put("layout/dialog_calibration_tip_0", resources.LayoutIds.dialog_calibration_tip);
      idsByTag.put("layout/dialog_cant_find_the_other_spk_0", resources.LayoutIds.dialog_cant_find_the_other_spk);
      idsByTag.put("layout/dialog_config_fetch_test_0", resources.LayoutIds.dialog_config_fetch_test);
      idsByTag.put("layout/dialog_connecting_fail_0", resources.LayoutIds.dialog_connecting_fail);
      idsByTag.put("layout/dialog_custom_cloud_user_id_0", resources.LayoutIds.dialog_custom_cloud_user_id);
      idsByTag.put("layout/dialog_custom_loading_0", resources.LayoutIds.dialog_custom_loading);
      idsByTag.put("layout/dialog_custom_moment_elements_0", resources.LayoutIds.dialog_custom_moment_elements);
      idsByTag.put("layout/dialog_customize_moment_0", resources.LayoutIds.dialog_customize_moment);
      idsByTag.put("layout/dialog_debug_dashboard_0", resources.LayoutIds.dialog_debug_dashboard);
      idsByTag.put("layout/dialog_deep_sleep_tips_0", resources.LayoutIds.dialog_deep_sleep_tips);
      idsByTag.put("layout/dialog_disable_bravonix_sq_confirm_0", resources.LayoutIds.dialog_disable_bravonix_sq_confirm);
      idsByTag.put("layout/dialog_disconnected_during_tuning_0", resources.LayoutIds.dialog_disconnected_during_tuning);
      idsByTag.put("layout/dialog_double_confirm_0", resources.LayoutIds.dialog_double_confirm);
      idsByTag.put("layout/dialog_easy_sing_mic_active_0", resources.LayoutIds.dialog_easy_sing_mic_active);
      idsByTag.put("layout/dialog_effect_lab_ai_vocal_removal_confirm_0", resources.LayoutIds.dialog_effect_lab_ai_vocal_removal_confirm);
      idsByTag.put("layout/dialog_effect_lab_pitch_shifter_confirm_0", resources.LayoutIds.dialog_effect_lab_pitch_shifter_confirm);
      idsByTag.put("layout/dialog_effect_lab_unplugin_jaldetra_confirm_0", resources.LayoutIds.dialog_effect_lab_unplugin_jaldetra_confirm);
      idsByTag.put("layout/dialog_eq_disable_pb_on_0", resources.LayoutIds.dialog_eq_disable_pb_on);
      idsByTag.put("layout/dialog_exit_partylight_ota_0", resources.LayoutIds.dialog_exit_partylight_ota);
      idsByTag.put("layout/dialog_fail_connect_to_server_0", resources.LayoutIds.dialog_fail_connect_to_server);
      idsByTag.put("layout/dialog_fragment_account_session_expired_tip_0", resources.LayoutIds.dialog_fragment_account_session_expired_tip);
      idsByTag.put("layout/dialog_fragment_alarms_light_tip_0", resources.LayoutIds.dialog_fragment_alarms_light_tip);
      idsByTag.put("layout/dialog_fragment_alarms_number_tip_0", resources.LayoutIds.dialog_fragment_alarms_number_tip);
      idsByTag.put("layout/dialog_fragment_alarms_sound_changed_tip_0", resources.LayoutIds.dialog_fragment_alarms_sound_changed_tip);
      idsByTag.put("layout/dialog_fragment_bluetooth_setting_0", resources.LayoutIds.dialog_fragment_bluetooth_setting);
      idsByTag.put("layout/dialog_fragment_bottom_alert_0", resources.LayoutIds.dialog_fragment_bottom_alert);
      idsByTag.put("layout/dialog_fragment_date_picker_0", resources.LayoutIds.dialog_fragment_date_picker);
      idsByTag.put("layout/dialog_fragment_purchase_source_0", resources.LayoutIds.dialog_fragment_purchase_source);
      idsByTag.put("layout/dialog_fullscreen_no_internet_0", resources.LayoutIds.dialog_fullscreen_no_internet);
      idsByTag.put("layout/dialog_google_cast_available_0", resources.LayoutIds.dialog_google_cast_available);
      idsByTag.put("layout/dialog_google_cast_reminder_0", resources.LayoutIds.dialog_google_cast_reminder);
      idsByTag.put("layout/dialog_grant_permissions_0", resources.LayoutIds.dialog_grant_permissions);
      idsByTag.put("layout/dialog_group_auto_popup_0", resources.LayoutIds.dialog_group_auto_popup);
      idsByTag.put("layout/dialog_group_calibration_fail_tip_0", resources.LayoutIds.dialog_group_calibration_fail_tip);
      idsByTag.put("layout/dialog_group_calibration_negative_tip_0", resources.LayoutIds.dialog_group_calibration_negative_tip);
      idsByTag.put("layout/dialog_group_devices_ota_tips_dialog_0", resources.LayoutIds.dialog_group_devices_ota_tips_dialog);
      idsByTag.put("layout/dialog_group_fail_tip_0", resources.LayoutIds.dialog_group_fail_tip);
      idsByTag.put("layout/dialog_ir_learning_guide_0", resources.LayoutIds.dialog_ir_learning_guide);
      idsByTag.put("layout/dialog_ir_learning_start_0", resources.LayoutIds.dialog_ir_learning_start);
      idsByTag.put("layout/dialog_le_audio_off_0", resources.LayoutIds.dialog_le_audio_off);
      idsByTag.put("layout/dialog_le_audio_on_0", resources.LayoutIds.dialog_le_audio_on);
      // getLayoutId("layout/dialog_loading_0") returns resources.LayoutIds.dialog_loading from
      // this entry. A tag such as "layout/dialog_loading" without the _0 suffix, or
      // "dialog_loading_0" without the prefix, is a different key and returns 0.
      idsByTag.put("layout/dialog_loading_0", resources.LayoutIds.dialog_loading);
      idsByTag.put("layout/dialog_moment_ota_guide_0", resources.LayoutIds.dialog_moment_ota_guide);
      idsByTag.put("layout/dialog_moment_playlist_leave_double_confirm_0", resources.LayoutIds.dialog_moment_playlist_leave_double_confirm);
      idsByTag.put("layout/dialog_moment_playlist_tips_0", resources.LayoutIds.dialog_moment_playlist_tips);
      idsByTag.put("layout/dialog_more_nearby_device_popup_0", resources.LayoutIds.dialog_more_nearby_device_popup);
      idsByTag.put("layout/dialog_multi_channel_stereo_switch_channel_0", resources.LayoutIds.dialog_multi_channel_stereo_switch_channel);
      idsByTag.put("layout/dialog_multiroom_0", resources.LayoutIds.dialog_multiroom);
      idsByTag.put("layout/dialog_music_player_moment_0", resources.LayoutIds.dialog_music_player_moment);
      idsByTag.put("layout/dialog_music_service_double_confirm_0", resources.LayoutIds.dialog_music_service_double_confirm);
      idsByTag.put("layout/dialog_music_service_list_0", resources.LayoutIds.dialog_music_service_list);
      idsByTag.put("layout/dialog_online_diagnosis_double_confirm_0", resources.LayoutIds.dialog_online_diagnosis_double_confirm);
      // The key and the LayoutIds field share the same spelling of this name, and case 120 in
      // createBindingForChunk2 uses that spelling too. All three have to change together.
      idsByTag.put("layout/dialog_online_iagnosis_0", resources.LayoutIds.dialog_online_iagnosis);
      idsByTag.put("layout/dialog_pairing_fail_0", resources.LayoutIds.dialog_pairing_fail);
      idsByTag.put("layout/dialog_partylight_group_ota_0", resources.LayoutIds.dialog_partylight_group_ota);
      idsByTag.put("layout/dialog_pb_bottom_confirm_0", resources.LayoutIds.dialog_pb_bottom_confirm);
      idsByTag.put("layout/dialog_pb_disable_ac_on_0", resources.LayoutIds.dialog_pb_disable_ac_on);
      idsByTag.put("layout/dialog_permission_and_connection_0", resources.LayoutIds.dialog_permission_and_connection);
      idsByTag.put("layout/dialog_permission_mixed_0", resources.LayoutIds.dialog_permission_mixed);
      idsByTag.put("layout/dialog_phone_number_0", resources.LayoutIds.dialog_phone_number);
      idsByTag.put("layout/dialog_player_more_0", resources.LayoutIds.dialog_player_more);
      idsByTag.put("layout/dialog_playtime_boost_info_0", resources.LayoutIds.dialog_playtime_boost_info);
      idsByTag.put("layout/dialog_portable_adjust_frequency_0", resources.LayoutIds.dialog_portable_adjust_frequency);
      idsByTag.put("layout/dialog_portable_preset_station_0", resources.LayoutIds.dialog_portable_preset_station);
      idsByTag.put("layout/dialog_portable_radio_scan_all_stations_0", resources.LayoutIds.dialog_portable_radio_scan_all_stations);
      idsByTag.put("layout/dialog_power_off_confirm_0", resources.LayoutIds.dialog_power_off_confirm);
      idsByTag.put("layout/dialog_preset_station_0", resources.LayoutIds.dialog_preset_station);
      // "layout/dialog_queue_0" here and "layout/item_dialog_queue_0" further down are unrelated
      // entries. HashMap compares whole strings through hashCode and equals, so one ending like
      // the other has no effect on either lookup.
      idsByTag.put("layout/dialog_queue_0", resources.LayoutIds.dialog_queue);
      idsByTag.put("layout/dialog_quit_calibration_confirm_0", resources.LayoutIds.dialog_quit_calibration_confirm);
      idsByTag.put("layout/dialog_radio_scan_all_stations_0", resources.LayoutIds.dialog_radio_scan_all_stations);
      idsByTag.put("layout/dialog_rear_speakers_swapped_0", resources.LayoutIds.dialog_rear_speakers_swapped);
      idsByTag.put("layout/dialog_remote_power_on_info_0", resources.LayoutIds.dialog_remote_power_on_info);
      idsByTag.put("layout/dialog_restore_factory_confirm_0", resources.LayoutIds.dialog_restore_factory_confirm);
      idsByTag.put("layout/dialog_restore_factory_portable_0", resources.LayoutIds.dialog_restore_factory_portable);
      idsByTag.put("layout/dialog_roon_ready_later_tips_0", resources.LayoutIds.dialog_roon_ready_later_tips);
      idsByTag.put("layout/dialog_select_device_0", resources.LayoutIds.dialog_select_device);
      idsByTag.put("layout/dialog_set_device_info_0", resources.LayoutIds.dialog_set_device_info);
      idsByTag.put("layout/dialog_smart_eq_info_0", resources.LayoutIds.dialog_smart_eq_info);
      idsByTag.put("layout/dialog_sod_calibration_fail_0", resources.LayoutIds.dialog_sod_calibration_fail);
      idsByTag.put("layout/dialog_sound_tuning_fail_tip_0", resources.LayoutIds.dialog_sound_tuning_fail_tip);
      idsByTag.put("layout/dialog_stereo_cannot_be_used_0", resources.LayoutIds.dialog_stereo_cannot_be_used);
      idsByTag.put("layout/dialog_stereo_guide_auto_popup_0", resources.LayoutIds.dialog_stereo_guide_auto_popup);
      idsByTag.put("layout/dialog_stereo_ota_upgrade_0", resources.LayoutIds.dialog_stereo_ota_upgrade);
      idsByTag.put("layout/dialog_stereo_software_unsupport_0", resources.LayoutIds.dialog_stereo_software_unsupport);
      idsByTag.put("layout/dialog_stereo_standalone_device_0", resources.LayoutIds.dialog_stereo_standalone_device);
      idsByTag.put("layout/dialog_stereo_switch_channel_0", resources.LayoutIds.dialog_stereo_switch_channel);
      idsByTag.put("layout/dialog_switch_source_confirm_0", resources.LayoutIds.dialog_switch_source_confirm);
      idsByTag.put("layout/dialog_turn_off_bravonix_confirm_0", resources.LayoutIds.dialog_turn_off_bravonix_confirm);
      idsByTag.put("layout/dialog_undock_the_rear_speakers_0", resources.LayoutIds.dialog_undock_the_rear_speakers);
      idsByTag.put("layout/dialog_upgroup_0", resources.LayoutIds.dialog_upgroup);
      idsByTag.put("layout/dialog_v5_auto_power_off_timer_0", resources.LayoutIds.dialog_v5_auto_power_off_timer);
      idsByTag.put("layout/dialog_va_guide_0", resources.LayoutIds.dialog_va_guide);
      idsByTag.put("layout/dialog_wifi_oobe_0", resources.LayoutIds.dialog_wifi_oobe);
      // The frag_ keys start here, and the fragment_ keys follow them. Both prefixes are part of
      // the layout names and map to LayoutIds fields spelled the same way.
      idsByTag.put("layout/frag_about_you_0", resources.LayoutIds.frag_about_you);
      idsByTag.put("layout/frag_account_signed_in_0", resources.LayoutIds.frag_account_signed_in);
      idsByTag.put("layout/frag_check_your_inbox_0", resources.LayoutIds.frag_check_your_inbox);
      idsByTag.put("layout/frag_create_password_0", resources.LayoutIds.frag_create_password);
      idsByTag.put("layout/frag_edit_profile_0", resources.LayoutIds.frag_edit_profile);
      idsByTag.put("layout/frag_enter_password_0", resources.LayoutIds.frag_enter_password);
      idsByTag.put("layout/frag_other_register_product_0", resources.LayoutIds.frag_other_register_product);
      idsByTag.put("layout/frag_privacy_details_txt_0", resources.LayoutIds.frag_privacy_details_txt);
      idsByTag.put("layout/frag_product_registered_0", resources.LayoutIds.frag_product_registered);
      idsByTag.put("layout/frag_register_my_product_0", resources.LayoutIds.frag_register_my_product);
      idsByTag.put("layout/frag_register_product_detail_0", resources.LayoutIds.frag_register_product_detail);
      idsByTag.put("layout/frag_reset_password_0", resources.LayoutIds.frag_reset_password);
      idsByTag.put("layout/frag_setting_faq_detail_0", resources.LayoutIds.frag_setting_faq_detail);
      idsByTag.put("layout/frag_sign_in_or_sign_up_0", resources.LayoutIds.frag_sign_in_or_sign_up);
      // First fragment_ key. Its binding case, id 175 in createBindingForChunk3, builds
      // AppSettingsBindingImpl for a view that carries this tag.
      idsByTag.put("layout/fragment_app_settings_0", resources.LayoutIds.fragment_app_settings);
      idsByTag.put("layout/fragment_bravonix_add_speakers_0", resources.LayoutIds.fragment_bravonix_add_speakers);
      idsByTag.put("layout/fragment_bravonix_device_detail_0", resources.LayoutIds.fragment_bravonix_device_detail);
      idsByTag.put("layout/fragment_bravonix_empty_0", resources.LayoutIds.fragment_bravonix_empty);
      idsByTag.put("layout/fragment_bravonix_no_playing_0", resources.LayoutIds.fragment_bravonix_no_playing);
      idsByTag.put("layout/fragment_bravonix_playing_0", resources.LayoutIds.fragment_bravonix_playing);
      idsByTag.put("layout/fragment_bravonix_tips_listening_0", resources.LayoutIds.fragment_bravonix_tips_listening);
      idsByTag.put("layout/fragment_bravonix_tips_sharing_0", resources.LayoutIds.fragment_bravonix_tips_sharing);
      idsByTag.put("layout/fragment_bt_stereo_flash_calibrating_0", resources.LayoutIds.fragment_bt_stereo_flash_calibrating);
      idsByTag.put("layout/fragment_bt_stereo_pair_grouping_0", resources.LayoutIds.fragment_bt_stereo_pair_grouping);
      idsByTag.put("layout/fragment_bt_stereo_pair_placement_0", resources.LayoutIds.fragment_bt_stereo_pair_placement);
      idsByTag.put("layout/fragment_bt_stereo_pair_rename_0", resources.LayoutIds.fragment_bt_stereo_pair_rename);
      idsByTag.put("layout/fragment_bt_stereo_pair_select_ble_0", resources.LayoutIds.fragment_bt_stereo_pair_select_ble);
      idsByTag.put("layout/fragment_bt_stereo_tone_calibrating_0", resources.LayoutIds.fragment_bt_stereo_tone_calibrating);
      idsByTag.put("layout/fragment_calibration_demo_0", resources.LayoutIds.fragment_calibration_demo);
      idsByTag.put("layout/fragment_legal_setting_0", resources.LayoutIds.fragment_legal_setting);
      idsByTag.put("layout/fragment_multichannel_anchorpoint_0", resources.LayoutIds.fragment_multichannel_anchorpoint);
      idsByTag.put("layout/fragment_multichannel_calibrating_0", resources.LayoutIds.fragment_multichannel_calibrating);
      idsByTag.put("layout/fragment_multichannel_demo_0", resources.LayoutIds.fragment_multichannel_demo);
      idsByTag.put("layout/fragment_multichannel_grouping_0", resources.LayoutIds.fragment_multichannel_grouping);
      idsByTag.put("layout/fragment_multichannel_placement_0", resources.LayoutIds.fragment_multichannel_placement);
      idsByTag.put("layout/fragment_multichannel_rename_0", resources.LayoutIds.fragment_multichannel_rename);
      idsByTag.put("layout/fragment_multichannel_select_ble_0", resources.LayoutIds.fragment_multichannel_select_ble);
      idsByTag.put("layout/fragment_multichannel_stereo_pairing_calibrating_0", resources.LayoutIds.fragment_multichannel_stereo_pairing_calibrating);
      idsByTag.put("layout/fragment_multichannel_type_list_0", resources.LayoutIds.fragment_multichannel_type_list);
      idsByTag.put("layout/fragment_my_products_0", resources.LayoutIds.fragment_my_products);
      idsByTag.put("layout/fragment_one_cloud_report_local_fragment_0", resources.LayoutIds.fragment_one_cloud_report_local_fragment);
      idsByTag.put("layout/fragment_one_moment_0", resources.LayoutIds.fragment_one_moment);
      idsByTag.put("layout/fragment_one_player_0", resources.LayoutIds.fragment_one_player);
      idsByTag.put("layout/fragment_va_alexa_0", resources.LayoutIds.fragment_va_alexa);
      idsByTag.put("layout/fragment_va_google_0", resources.LayoutIds.fragment_va_google);
      // The include_ names have two entries, this one and include_redirection_container. Their
      // tags are matched by ids 206 and 207 in createBindingForChunk4.
      idsByTag.put("layout/include_mini_players_container_0", resources.LayoutIds.include_mini_players_container);
      idsByTag.put("layout/include_redirection_container_0", resources.LayoutIds.include_redirection_container);
      // The item_ keys begin here. Their tags are the ones createBindingForChunk4 and
      // createBindingForChunk5 accept for ids 208 to 269.
      idsByTag.put("layout/item_bravonix_assistant_0", resources.LayoutIds.item_bravonix_assistant);
      idsByTag.put("layout/item_bravonix_guide_0", resources.LayoutIds.item_bravonix_guide);
      idsByTag.put("layout/item_bravonix_nearby_device_0", resources.LayoutIds.item_bravonix_nearby_device);
      idsByTag.put("layout/item_bravonix_quality_0", resources.LayoutIds.item_bravonix_quality);
      idsByTag.put("layout/item_calibration_result_detail_0", resources.LayoutIds.item_calibration_result_detail);
      idsByTag.put("layout/item_dialog_queue_0", resources.LayoutIds.item_dialog_queue);
      idsByTag.put("layout/item_horizon_alarms_details_adapter_0", resources.LayoutIds.item_horizon_alarms_details_adapter);
      // The layout name ends in _2, and the key then adds the _0 suffix, giving adapter_2_0.
      // getLayoutId needs this full form, and the name with _2 but without _0 is not a key and
      // returns 0.
      idsByTag.put("layout/item_horizon_alarms_details_adapter_2_0", resources.LayoutIds.item_horizon_alarms_details_adapter_2);
      idsByTag.put("layout/item_horizon_alarms_repeat_type_adapter_0", resources.LayoutIds.item_horizon_alarms_repeat_type_adapter);
      idsByTag.put("layout/item_horizon_alarms_repeat_weekday_adapter_0", resources.LayoutIds.item_horizon_alarms_repeat_weekday_adapter);
      idsByTag.put("layout/item_layout_moment_music_0", resources.LayoutIds.item_layout_moment_music);
      idsByTag.put("layout/item_layout_moment_v1_0", resources.LayoutIds.item_layout_moment_v1);
      idsByTag.put("layout/item_layout_moment_v2_0", resources.LayoutIds.item_layout_moment_v2);
      idsByTag.put("layout/item_looper_bars_layout_0", resources.LayoutIds.item_looper_bars_layout);
      idsByTag.put("layout/item_mic_effect_view_0", resources.LayoutIds.item_mic_effect_view);
      idsByTag.put("layout/item_mini_moment_0", resources.LayoutIds.item_mini_moment);
      // getLayoutId("layout/item_mini_player_0") returns resources.LayoutIds.item_mini_player. The
      // mini radio entry right after it has its own key and field.
      idsByTag.put("layout/item_mini_player_0", resources.LayoutIds.item_mini_player);
      idsByTag.put("layout/item_mini_radio_0", resources.LayoutIds.item_mini_radio);
      idsByTag.put("layout/item_partylight_ota_0", resources.LayoutIds.item_partylight_ota);
      idsByTag.put("layout/item_partylight_up_to_date_0", resources.LayoutIds.item_partylight_up_to_date);
      idsByTag.put("layout/item_partylight_update_available_0", resources.LayoutIds.item_partylight_update_available);
      idsByTag.put("layout/item_phone_number_0", resources.LayoutIds.item_phone_number);
      idsByTag.put("layout/item_placement_0", resources.LayoutIds.item_placement);
      idsByTag.put("layout/item_portable_preset_station_0", resources.LayoutIds.item_portable_preset_station);
      idsByTag.put("layout/item_portable_scan_station_0", resources.LayoutIds.item_portable_scan_station);
      idsByTag.put("layout/item_preset_station_0", resources.LayoutIds.item_preset_station);
      idsByTag.put("layout/item_product_setting_divider_0", resources.LayoutIds.item_product_setting_divider);
      idsByTag.put("layout/item_product_setting_gs_air_touch_0", resources.LayoutIds.item_product_setting_gs_air_touch);
      idsByTag.put("layout/item_product_setting_gs_auto_power_off_0", resources.LayoutIds.item_product_setting_gs_auto_power_off);
      idsByTag.put("layout/item_product_setting_gs_auto_power_off_v5_0", resources.LayoutIds.item_product_setting_gs_auto_power_off_v5);
      idsByTag.put("layout/item_product_setting_gs_backward_screen_0", resources.LayoutIds.item_product_setting_gs_backward_screen);
      idsByTag.put("layout/item_product_setting_gs_battery_saving_0", resources.LayoutIds.item_product_setting_gs_battery_saving);
      idsByTag.put("layout/item_product_setting_gs_bluetooth_reconnection_0", resources.LayoutIds.item_product_setting_gs_bluetooth_reconnection);
      idsByTag.put("layout/item_product_setting_gs_charging_light_0", resources.LayoutIds.item_product_setting_gs_charging_light);
      idsByTag.put("layout/item_product_setting_gs_deep_sleep_0", resources.LayoutIds.item_product_setting_gs_deep_sleep);
      idsByTag.put("layout/item_product_setting_gs_feedback_tones_0", resources.LayoutIds.item_product_setting_gs_feedback_tones);
      idsByTag.put("layout/item_product_setting_gs_ir_learning_0", resources.LayoutIds.item_product_setting_gs_ir_learning);
      idsByTag.put("layout/item_product_setting_gs_le_audio_0", resources.LayoutIds.item_product_setting_gs_le_audio);
      idsByTag.put("layout/item_product_setting_gs_mic_sensitivity_0", resources.LayoutIds.item_product_setting_gs_mic_sensitivity);
      idsByTag.put("layout/item_product_setting_gs_remote_power_0", resources.LayoutIds.item_product_setting_gs_remote_power);
      idsByTag.put("layout/item_product_setting_gs_rename_0", resources.LayoutIds.item_product_setting_gs_rename);
      idsByTag.put("layout/item_product_setting_gs_smart_mode_0", resources.LayoutIds.item_product_setting_gs_smart_mode);
      idsByTag.put("layout/item_product_setting_gs_top_panel_lock_0", resources.LayoutIds.item_product_setting_gs_top_panel_lock);
      // This key and the next differ only by _strength. Both are stored, and each tag returns its
      // own field.
      idsByTag.put("layout/item_product_setting_n_wifi_0", resources.LayoutIds.item_product_setting_n_wifi);
      idsByTag.put("layout/item_product_setting_n_wifi_strength_0", resources.LayoutIds.item_product_setting_n_wifi_strength);
      idsByTag.put("layout/item_product_setting_restore_factory_settings_0", resources.LayoutIds.item_product_setting_restore_factory_settings);
      idsByTag.put("layout/item_product_setting_shortcuts_0", resources.LayoutIds.item_product_setting_shortcuts);
      idsByTag.put("layout/item_product_setting_va_alexa_0", resources.LayoutIds.item_product_setting_va_alexa);
      idsByTag.put("layout/item_product_setting_va_google_assistant_0", resources.LayoutIds.item_product_setting_va_google_assistant);
      idsByTag.put("layout/item_product_setting_ws_general_0", resources.LayoutIds.item_product_setting_ws_general);
      idsByTag.put("layout/item_remote_controller_bt_hdmi_0", resources.LayoutIds.item_remote_controller_bt_hdmi);
      idsByTag.put("layout/item_remote_controller_common_0", resources.LayoutIds.item_remote_controller_common);
      idsByTag.put("layout/item_remote_controller_tv_bt_0", resources.LayoutIds.item_remote_controller_tv_bt);
      idsByTag.put("layout/item_remote_controller_volume_0", resources.LayoutIds.item_remote_controller_volume);
      idsByTag.put("layout/item_scan_station_0", resources.LayoutIds.item_scan_station);
      idsByTag.put("layout/item_select_device_0", resources.LayoutIds.item_select_device);
      idsByTag.put("layout/item_select_device_ble_0", resources.LayoutIds.item_select_device_ble);
      idsByTag.put("layout/item_select_device_ble_bt_stereo_pair_0", resources.LayoutIds.item_select_device_ble_bt_stereo_pair);
      idsByTag.put("layout/item_shortcut_0", resources.LayoutIds.item_shortcut);
      idsByTag.put("layout/item_spotify_tap_playlist_0", resources.LayoutIds.item_spotify_tap_playlist);
      idsByTag.put("layout/item_supported_moment_service_0", resources.LayoutIds.item_supported_moment_service);
      idsByTag.put("layout/item_supported_music_service_0", resources.LayoutIds.item_supported_music_service);
      // Here "layout" appears twice. The leading "layout/" is the fixed prefix of every key, while
      // the second "layout_" begins the name itself. So "layout/layout_alexa_mrm_login_0" maps to
      // resources.LayoutIds.layout_alexa_mrm_login. This group is the largest, with 141 tags, through
      // layout_wifi_oobe_unpair.
      idsByTag.put("layout/layout_alexa_mrm_login_0", resources.LayoutIds.layout_alexa_mrm_login);
      idsByTag.put("layout/layout_alexa_row_support_0", resources.LayoutIds.layout_alexa_row_support);
      idsByTag.put("layout/layout_ble_oobe_auth_0", resources.LayoutIds.layout_ble_oobe_auth);
      idsByTag.put("layout/layout_ble_oobe_auth_fail_0", resources.LayoutIds.layout_ble_oobe_auth_fail);
      idsByTag.put("layout/layout_ble_oobe_auth_product_0", resources.LayoutIds.layout_ble_oobe_auth_product);
      idsByTag.put("layout/layout_ble_oobe_auth_success_0", resources.LayoutIds.layout_ble_oobe_auth_success);
      idsByTag.put("layout/layout_ble_oobe_connect_fail_0", resources.LayoutIds.layout_ble_oobe_connect_fail);
      idsByTag.put("layout/layout_ble_oobe_connect_product_0", resources.LayoutIds.layout_ble_oobe_connect_product);
      idsByTag.put("layout/layout_ble_oobe_found_new_product_0", resources.LayoutIds.layout_ble_oobe_found_new_product);
      idsByTag.put("layout/layout_ble_oobe_new_product_0", resources.LayoutIds.layout_ble_oobe_new_product);
      idsByTag.put("layout/layout_calibration_result_0", resources.LayoutIds.layout_calibration_result);
      idsByTag.put("layout/layout_calibration_sod_dots_0", resources.LayoutIds.layout_calibration_sod_dots);
      idsByTag.put("layout/layout_calibration_sod_first_placement_step_one_0", resources.LayoutIds.layout_calibration_sod_first_placement_step_one);
      idsByTag.put("layout/layout_calibration_sod_first_placement_step_two_0", resources.LayoutIds.layout_calibration_sod_first_placement_step_two);
      idsByTag.put("layout/layout_calibration_sod_first_tuning_0", resources.LayoutIds.layout_calibration_sod_first_tuning);
      idsByTag.put("layout/layout_calibration_sod_second_placement_0", resources.LayoutIds.layout_calibration_sod_second_placement);
      idsByTag.put("layout/layout_calibration_sod_second_tuning_0", resources.LayoutIds.layout_calibration_sod_second_tuning);
      idsByTag.put("layout/layout_calibration_tuning_0", resources.LayoutIds.layout_calibration_tuning);
      idsByTag.put("layout/layout_custom_user_id_banner_0", resources.LayoutIds.layout_custom_user_id_banner);
      idsByTag.put("layout/layout_debug_device_item_0", resources.LayoutIds.layout_debug_device_item);
      idsByTag.put("layout/layout_debug_one_dashboard_0", resources.LayoutIds.layout_debug_one_dashboard);
      idsByTag.put("layout/layout_debug_calvolin_dashboard_0", resources.LayoutIds.layout_debug_calvolin_dashboard);
      idsByTag.put("layout/layout_debug_partylight_dashboard_0", resources.LayoutIds.layout_debug_partylight_dashboard);
      idsByTag.put("layout/layout_debug_portable_dashboard_0", resources.LayoutIds.layout_debug_portable_dashboard);
      idsByTag.put("layout/layout_debug_wifi_oobe_ota_percent_dialog_0", resources.LayoutIds.layout_debug_wifi_oobe_ota_percent_dialog);
      idsByTag.put("layout/layout_fullscreen_loading_0", resources.LayoutIds.layout_fullscreen_loading);
      idsByTag.put("layout/layout_google_cast_0", resources.LayoutIds.layout_google_cast);
      idsByTag.put("layout/layout_google_cast_available_0", resources.LayoutIds.layout_google_cast_available);
      idsByTag.put("layout/layout_google_cast_help_improve_0", resources.LayoutIds.layout_google_cast_help_improve);
      idsByTag.put("layout/layout_google_cast_you_are_ready_to_start_0", resources.LayoutIds.layout_google_cast_you_are_ready_to_start);
      idsByTag.put("layout/layout_hk_remote_controller_0", resources.LayoutIds.layout_hk_remote_controller);
      idsByTag.put("layout/layout_in_party_device_side2_0", resources.LayoutIds.layout_in_party_device_side2);
      idsByTag.put("layout/layout_item_content_faq_detail_0", resources.LayoutIds.layout_item_content_faq_detail);
      idsByTag.put("layout/layout_item_diagnosis_report_0", resources.LayoutIds.layout_item_diagnosis_report);
      idsByTag.put("layout/layout_item_my_product_accssory_0", resources.LayoutIds.layout_item_my_product_accssory);
      idsByTag.put("layout/layout_item_my_product_cam_v5_0", resources.LayoutIds.layout_item_my_product_cam_v5);
      idsByTag.put("layout/layout_item_my_product_cam_v5_stereo_0", resources.LayoutIds.layout_item_my_product_cam_v5_stereo);
      idsByTag.put("layout/layout_item_my_product_general_0", resources.LayoutIds.layout_item_my_product_general);
      idsByTag.put("layout/layout_item_my_product_general_v5_device_0", resources.LayoutIds.layout_item_my_product_general_v5_device);
      idsByTag.put("layout/layout_item_my_product_home_bt_v5_stereo_0", resources.LayoutIds.layout_item_my_product_home_bt_v5_stereo);
      idsByTag.put("layout/layout_item_my_product_luxury_v5_device_0", resources.LayoutIds.layout_item_my_product_luxury_v5_device);
      idsByTag.put("layout/layout_item_my_product_one_0", resources.LayoutIds.layout_item_my_product_one);
      idsByTag.put("layout/layout_item_my_product_one_multichannel_0", resources.LayoutIds.layout_item_my_product_one_multichannel);
      idsByTag.put("layout/layout_item_my_product_one_stereo_0", resources.LayoutIds.layout_item_my_product_one_stereo);
      idsByTag.put("layout/layout_item_my_product_calvolin_stereo_0", resources.LayoutIds.layout_item_my_product_calvolin_stereo);
      idsByTag.put("layout/layout_item_my_product_partylight_0", resources.LayoutIds.layout_item_my_product_partylight);
      idsByTag.put("layout/layout_item_my_product_portable_stereo_0", resources.LayoutIds.layout_item_my_product_portable_stereo);
      idsByTag.put("layout/layout_item_my_product_portable_stereo_offline_0", resources.LayoutIds.layout_item_my_product_portable_stereo_offline);
      idsByTag.put("layout/layout_item_my_product_v5device_stereo_0", resources.LayoutIds.layout_item_my_product_v5device_stereo);
      idsByTag.put("layout/layout_item_setting_language_0", resources.LayoutIds.layout_item_setting_language);
      idsByTag.put("layout/layout_more_nearby_device_item_0", resources.LayoutIds.layout_more_nearby_device_item);
      // layout_multiroom and the three layout_multiroom_ keys after it are four separate entries.
      // A lookup returns the field of the exactly matching key only.
      idsByTag.put("layout/layout_multiroom_0", resources.LayoutIds.layout_multiroom);
      idsByTag.put("layout/layout_multiroom_before_group_0", resources.LayoutIds.layout_multiroom_before_group);
      idsByTag.put("layout/layout_multiroom_before_group_item_0", resources.LayoutIds.layout_multiroom_before_group_item);
      idsByTag.put("layout/layout_multiroom_grouped_item_0", resources.LayoutIds.layout_multiroom_grouped_item);
      idsByTag.put("layout/layout_my_products_abnormal_0", resources.LayoutIds.layout_my_products_abnormal);
      idsByTag.put("layout/layout_nearby_device_item_0", resources.LayoutIds.layout_nearby_device_item);
      idsByTag.put("layout/layout_one_ota_checking_0", resources.LayoutIds.layout_one_ota_checking);
      idsByTag.put("layout/layout_one_ota_install_0", resources.LayoutIds.layout_one_ota_install);
      idsByTag.put("layout/layout_one_ota_ready_0", resources.LayoutIds.layout_one_ota_ready);
      idsByTag.put("layout/layout_one_ota_reconnect_err_0", resources.LayoutIds.layout_one_ota_reconnect_err);
      idsByTag.put("layout/layout_one_ota_success_0", resources.LayoutIds.layout_one_ota_success);
      idsByTag.put("layout/layout_one_ota_trans_0", resources.LayoutIds.layout_one_ota_trans);
      idsByTag.put("layout/layout_one_ota_trans_err_0", resources.LayoutIds.layout_one_ota_trans_err);
      idsByTag.put("layout/layout_one_ota_update_fail_0", resources.LayoutIds.layout_one_ota_update_fail);
      idsByTag.put("layout/layout_oobe_ap_item_0", resources.LayoutIds.layout_oobe_ap_item);
      idsByTag.put("layout/layout_oobe_ap_list_0", resources.LayoutIds.layout_oobe_ap_list);
      idsByTag.put("layout/layout_oobe_different_ssid_0", resources.LayoutIds.layout_oobe_different_ssid);
      idsByTag.put("layout/layout_oobe_first_ota_0", resources.LayoutIds.layout_oobe_first_ota);
      idsByTag.put("layout/layout_oobe_ota_percenting_0", resources.LayoutIds.layout_oobe_ota_percenting);
      idsByTag.put("layout/layout_oobe_ota_percenting_guide_item_0", resources.LayoutIds.layout_oobe_ota_percenting_guide_item);
      idsByTag.put("layout/layout_oobe_other_network_0", resources.LayoutIds.layout_oobe_other_network);
      idsByTag.put("layout/layout_oobe_other_network_item_0", resources.LayoutIds.layout_oobe_other_network_item);
      idsByTag.put("layout/layout_oobe_security_item_0", resources.LayoutIds.layout_oobe_security_item);
      idsByTag.put("layout/layout_oobe_security_list_0", resources.LayoutIds.layout_oobe_security_list);
      idsByTag.put("layout/layout_oobe_self_tuning_0", resources.LayoutIds.layout_oobe_self_tuning);
      idsByTag.put("layout/layout_oobe_set_network_0", resources.LayoutIds.layout_oobe_set_network);
      idsByTag.put("layout/layout_oobe_set_network_confirm_0", resources.LayoutIds.layout_oobe_set_network_confirm);
      idsByTag.put("layout/layout_oobe_set_network_error_common_0", resources.LayoutIds.layout_oobe_set_network_error_common);
      idsByTag.put("layout/layout_oobe_set_network_error_pwd_0", resources.LayoutIds.layout_oobe_set_network_error_pwd);
      idsByTag.put("layout/layout_oobe_set_network_success_0", resources.LayoutIds.layout_oobe_set_network_success);
      // This key and "layout/layout_oobe_setup_wifi_main_0" on the next entry map to different
      // fields. Their tags are matched by ids 351 and 352 in createBindingForChunk7.
      idsByTag.put("layout/layout_oobe_setup_wifi_0", resources.LayoutIds.layout_oobe_setup_wifi);
      idsByTag.put("layout/layout_oobe_setup_wifi_main_0", resources.LayoutIds.layout_oobe_setup_wifi_main);
      idsByTag.put("layout/layout_oobe_wifi_guide_0", resources.LayoutIds.layout_oobe_wifi_guide);
      idsByTag.put("layout/layout_calvolin_ota_install_0", resources.LayoutIds.layout_calvolin_ota_install);
      idsByTag.put("layout/layout_calvolin_ota_ready_0", resources.LayoutIds.layout_calvolin_ota_ready);
      idsByTag.put("layout/layout_calvolin_ota_reconnect_err_0", resources.LayoutIds.layout_calvolin_ota_reconnect_err);
      idsByTag.put("layout/layout_calvolin_ota_success_0", resources.LayoutIds.layout_calvolin_ota_success);
      idsByTag.put("layout/layout_calvolin_ota_trans_0", resources.LayoutIds.layout_calvolin_ota_trans);
      idsByTag.put("layout/layout_calvolin_ota_trans_err_0", resources.LayoutIds.layout_calvolin_ota_trans_err);
      idsByTag.put("layout/layout_calvolin_ota_update_fail_0", resources.LayoutIds.layout_calvolin_ota_update_fail);
      idsByTag.put("layout/layout_calvolin_tws_cant_find_device_to_pair_0", resources.LayoutIds.layout_calvolin_tws_cant_find_device_to_pair);
      idsByTag.put("layout/layout_calvolin_tws_checking_compatible_speakers_0", resources.LayoutIds.layout_calvolin_tws_checking_compatible_speakers);
      idsByTag.put("layout/layout_calvolin_tws_confirm_pair_0", resources.LayoutIds.layout_calvolin_tws_confirm_pair);
      idsByTag.put("layout/layout_calvolin_tws_finish_0", resources.LayoutIds.layout_calvolin_tws_finish);
      idsByTag.put("layout/layout_calvolin_tws_pair_progress_0", resources.LayoutIds.layout_calvolin_tws_pair_progress);
      idsByTag.put("layout/layout_calvolin_tws_select_device_to_pair_0", resources.LayoutIds.layout_calvolin_tws_select_device_to_pair);
      idsByTag.put("layout/layout_calvolin_tws_switch_channel_0", resources.LayoutIds.layout_calvolin_tws_switch_channel);
      idsByTag.put("layout/layout_partylight_ota_item_0", resources.LayoutIds.layout_partylight_ota_item);
      idsByTag.put("layout/layout_partylight_ota_list_0", resources.LayoutIds.layout_partylight_ota_list);
      idsByTag.put("layout/layout_partylight_ota_loading_0", resources.LayoutIds.layout_partylight_ota_loading);
      idsByTag.put("layout/layout_portable_ota_install_0", resources.LayoutIds.layout_portable_ota_install);
      idsByTag.put("layout/layout_portable_ota_ready_0", resources.LayoutIds.layout_portable_ota_ready);
      idsByTag.put("layout/layout_portable_ota_reconnect_err_0", resources.LayoutIds.layout_portable_ota_reconnect_err);
      idsByTag.put("layout/layout_portable_ota_success_0", resources.LayoutIds.layout_portable_ota_success);
      idsByTag.put("layout/layout_portable_ota_trans_0", resources.LayoutIds.layout_portable_ota_trans);
      idsByTag.put("layout/layout_portable_ota_trans_err_0", resources.LayoutIds.layout_portable_ota_trans_err);
      idsByTag.put("layout/layout_portable_ota_update_fail_0", resources.LayoutIds.layout_portable_ota_update_fail);
      idsByTag.put("layout/layout_portable_preset_radio_slot_0", resources.LayoutIds.layout_portable_preset_radio_slot);
      idsByTag.put("layout/layout_portable_radio_dab_0", resources.LayoutIds.layout_portable_radio_dab);
      idsByTag.put("layout/layout_portable_radio_fm_0", resources.LayoutIds.layout_portable_radio_fm);
      idsByTag.put("layout/layout_portable_radio_loading_0", resources.LayoutIds.layout_portable_radio_loading);
      idsByTag.put("layout/layout_portable_stereo_device_0", resources.LayoutIds.layout_portable_stereo_device);
      idsByTag.put("layout/layout_preset_radio_slot_0", resources.LayoutIds.layout_preset_radio_slot);
      idsByTag.put("layout/layout_radio_dab_0", resources.LayoutIds.layout_radio_dab);
      // layout_radio_fm is the shorter of two radio_fm names. layout_portable_radio_fm has its own
      // entry above, and each tag returns only its own field.
      idsByTag.put("layout/layout_radio_fm_0", resources.LayoutIds.layout_radio_fm);
      idsByTag.put("layout/layout_radio_loading_0", resources.LayoutIds.layout_radio_loading);
      idsByTag.put("layout/layout_secure_ble_pairing_0", resources.LayoutIds.layout_secure_ble_pairing);
      idsByTag.put("layout/layout_single_mini_player_0", resources.LayoutIds.layout_single_mini_player);
      idsByTag.put("layout/layout_spotify_tap_authorize_0", resources.LayoutIds.layout_spotify_tap_authorize);
      idsByTag.put("layout/layout_spotify_tap_not_installed_0", resources.LayoutIds.layout_spotify_tap_not_installed);
      idsByTag.put("layout/layout_stereo_device_0", resources.LayoutIds.layout_stereo_device);
      idsByTag.put("layout/layout_stereo_device_other_0", resources.LayoutIds.layout_stereo_device_other);
      idsByTag.put("layout/layout_unpair_bt_dialog_0", resources.LayoutIds.layout_unpair_bt_dialog);
      idsByTag.put("layout/layout_v5_portable_stereo_device_0", resources.LayoutIds.layout_v5_portable_stereo_device);
      idsByTag.put("layout/layout_va_alexa_include_0", resources.LayoutIds.layout_va_alexa_include);
      idsByTag.put("layout/layout_va_alexa_ready_0", resources.LayoutIds.layout_va_alexa_ready);
      idsByTag.put("layout/layout_va_alexa_setup_error_0", resources.LayoutIds.layout_va_alexa_setup_error);
      idsByTag.put("layout/layout_va_guide_step_one_0", resources.LayoutIds.layout_va_guide_step_one);
      idsByTag.put("layout/layout_va_guide_step_two_0", resources.LayoutIds.layout_va_guide_step_two);
      idsByTag.put("layout/layout_wifi_oobe_auth_0", resources.LayoutIds.layout_wifi_oobe_auth);
      idsByTag.put("layout/layout_wifi_oobe_auth_fail_0", resources.LayoutIds.layout_wifi_oobe_auth_fail);
      idsByTag.put("layout/layout_wifi_oobe_auth_product_0", resources.LayoutIds.layout_wifi_oobe_auth_product);
      idsByTag.put("layout/layout_wifi_oobe_auth_success_0", resources.LayoutIds.layout_wifi_oobe_auth_success);
      idsByTag.put("layout/layout_wifi_oobe_connect_fail_0", resources.LayoutIds.layout_wifi_oobe_connect_fail);
      idsByTag.put("layout/layout_wifi_oobe_connect_product_0", resources.LayoutIds.layout_wifi_oobe_connect_product);
      idsByTag.put("layout/layout_wifi_oobe_found_new_product_0", resources.LayoutIds.layout_wifi_oobe_found_new_product);
      idsByTag.put("layout/layout_wifi_oobe_new_product_0", resources.LayoutIds.layout_wifi_oobe_new_product);
      idsByTag.put("layout/layout_wifi_oobe_permission_setting_0", resources.LayoutIds.layout_wifi_oobe_permission_setting);
      idsByTag.put("layout/layout_wifi_oobe_permission_tip_0", resources.LayoutIds.layout_wifi_oobe_permission_tip);
      idsByTag.put("layout/layout_wifi_oobe_unpair_0", resources.LayoutIds.layout_wifi_oobe_unpair);
      // The only list_item_ tag. Its name shares words with the calvolin_tws select layout above,
      // but it is a separate key with its own LayoutIds field.
      idsByTag.put("layout/list_item_select_device_to_pair_0", resources.LayoutIds.list_item_select_device_to_pair);
      // The mc_ keys start here. Their tags are accepted by cases 412 to 418 in
      // createBindingForChunk8.
      idsByTag.put("layout/mc_item_bottom_tip_0", resources.LayoutIds.mc_item_bottom_tip);
      idsByTag.put("layout/mc_item_bottom_tip_ble_0", resources.LayoutIds.mc_item_bottom_tip_ble);
      idsByTag.put("layout/mc_item_bottom_tip_ble_bt_stereo_pair_0", resources.LayoutIds.mc_item_bottom_tip_ble_bt_stereo_pair);
      // mc_type_list_item is a prefix of the three keys after it, but HashMap matches only equal
      // strings, so getLayoutId never confuses them.
      idsByTag.put("layout/mc_type_list_item_0", resources.LayoutIds.mc_type_list_item);
      idsByTag.put("layout/mc_type_list_item_header_0", resources.LayoutIds.mc_type_list_item_header);
      idsByTag.put("layout/mc_type_list_item_header_bt_stereo_pair_0", resources.LayoutIds.mc_type_list_item_header_bt_stereo_pair);
      idsByTag.put("layout/mc_type_list_item_title_0", resources.LayoutIds.mc_type_list_item_title);
      // The entries from here to v5_stereo_switch_channel_dialog use names with other leading
      // words. Their tags are handled by cases 419 to 423 in createBindingForChunk8.
      idsByTag.put("layout/portable_dialog_stereo_switch_channel_0", resources.LayoutIds.portable_dialog_stereo_switch_channel);
      idsByTag.put("layout/recycler_item_dj_voice_title_0", resources.LayoutIds.recycler_item_dj_voice_title);
      idsByTag.put("layout/recycler_item_sound_tone_0", resources.LayoutIds.recycler_item_sound_tone);
      idsByTag.put("layout/recycler_item_usb_output_audios_0", resources.LayoutIds.recycler_item_usb_output_audios);
      idsByTag.put("layout/v5_stereo_switch_channel_dialog_0", resources.LayoutIds.v5_stereo_switch_channel_dialog);
      // The groups up to here add up to 50 activity_ + 110 dialog_ + 14 frag_ + 31 fragment_ + 2
      // include_ + 62 item_ + 141 layout_ + 1 list_item_ + 7 mc_ + 5 others = 423 tags; the
      // appended ones below make 427. That equals the capacity given to this map and to the
      // SparseIntArray above. A new layout needs a tag here whose name matches its LayoutIds
      // field exactly.
      idsByTag.put("layout/alarm_item_0", resources.LayoutIds.alarm_item);
      // getLayoutId("layout/expanded_alarm_item_0") returns this field, and case 425 in
      // createBindingForChunk8 accepts the same tag string.
      idsByTag.put("layout/expanded_alarm_item_0", resources.LayoutIds.expanded_alarm_item);
      idsByTag.put("layout/portable_confirm_0", resources.LayoutIds.portable_confirm);
      idsByTag.put("layout/portable_notice_0", resources.LayoutIds.portable_notice);
      // Unlike the entries above, the value comes from app.ids.ResourceIds2, the same field
      // layoutIdLookup maps to 428. This tag and that internal id therefore describe one layout:
      // getLayoutId on this key returns exactly the resource id that getDataBinder resolves to
      // case 428.
      idsByTag.put("layout/guided_layout_db_0", app.ids.ResourceIds2.guidedLayout);
      // Same pairing for app.ids.ResourceIds2.wifiSetup, which layoutIdLookup maps to 429. Case
      // 429 in createBindingForChunk8 requires this very key as the view's tag.
      idsByTag.put("layout/wifi_setup_db_0", app.ids.ResourceIds2.wifiSetup);
    }
  }

  // Variable name registry: maps binding variable IDs to their BR field names.
  private static class BindingVariableNames {
    /**
     * The capacity of 55 matches the keys 0 through 54 put below. Keys are added in ascending
     * order, so each put lands after the last key held, and the sorted arrays never shift existing
     * entries.
     */
    static final SparseArray<String> variableNamesById = new SparseArray<String>(55);

    static {
      // Key 0 is "_all", matching BR._all in androidx data binding. That id is used for a change
      // notification that covers every bound property.
      variableNamesById.put(0, "_all");
      // From key 1 on, the names follow ascending character order. For example, "iGoogleCast" at
      // 20 comes before "icon" at 21, because an uppercase letter sorts before any lowercase one.
      variableNamesById.put(1, "activity");
      variableNamesById.put(2, "adapter");
      variableNamesById.put(3, "apItem");
      variableNamesById.put(4, "apListAdapter");
      variableNamesById.put(5, "bean");
      variableNamesById.put(6, "checked");
      variableNamesById.put(7, "command");
      variableNamesById.put(8, "content");
      variableNamesById.put(9, "current");
      variableNamesById.put(10, "descRes");
      variableNamesById.put(11, "device");
      variableNamesById.put(12, "dialog");
      variableNamesById.put(13, "divider");
      variableNamesById.put(14, "djVoiceAdapter");
      variableNamesById.put(15, "drawableRes");
      variableNamesById.put(16, "elementDataChangeListener");
      variableNamesById.put(17, "faqItem");
      variableNamesById.put(18, "flow");
      variableNamesById.put(19, "fragment");
      variableNamesById.put(20, "iGoogleCast");
      variableNamesById.put(21, "icon");
      variableNamesById.put(22, "imgUrl");
      variableNamesById.put(23, "isSwitch");
      variableNamesById.put(24, "item");
      variableNamesById.put(25, "label");
      variableNamesById.put(26, "leftImgUrl");
      variableNamesById.put(27, "listener");
      variableNamesById.put(28, "loading");
      variableNamesById.put(29, "mainItem");
      variableNamesById.put(30, "model");
      variableNamesById.put(31, "momentItem");
      variableNamesById.put(32, "multichannelTypeUIModel");
      variableNamesById.put(33, "multiroomModel");
      variableNamesById.put(34, "number");
      variableNamesById.put(35, "owner");
      variableNamesById.put(36, "pageChangeCallback");
      variableNamesById.put(37, "playerItem");
      variableNamesById.put(38, "position");
      variableNamesById.put(39, "progress");
      variableNamesById.put(40, "provider");
      variableNamesById.put(41, "radioItem");
      variableNamesById.put(42, "rightImgUrl");
      variableNamesById.put(43, "securityAdapter");
      variableNamesById.put(44, "securityViewModel");
      variableNamesById.put(45, "selectedPresetStation");
      variableNamesById.put(46, "self");
      variableNamesById.put(47, "shortcut");
      variableNamesById.put(48, "shortcutClickListener");
      variableNamesById.put(49, "showStereoLayout");
      variableNamesById.put(50, "slotPresetStation");
      variableNamesById.put(51, "soundToneAdapter");
      variableNamesById.put(52, "step");
      variableNamesById.put(53, "titleRes");
      // Key 54, "viewModel", is the highest. convertBrIdToString(55) or any larger id returns
      // null, because SparseArray.get finds no entry.
      variableNamesById.put(54, "viewModel");
    }
  }
}
