package com.quavorio.bar.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.databinding.AmbientSoundTransferBindingImpl;
import app.databinding.BravoNixFragmentBinding;
import app.databinding.BravoNixQualityBinding;
import app.databinding.BluetoothReconnectionBinding;
import app.databinding.BTStereoPairBinding;
import databinding.CalibrationBinding;
import app.databinding.CastStatusBinding;
import databinding.CustomerServiceBinding;
import databinding.DebugActivityBinding;
import app.databinding.DevelopConfigurationBinding;
import app.databinding.DeviceControlBinding;
import databinding.DiagnosisReportBinding;
import databinding.EffectLabBinding;
import app.databinding.FrameLayoutBinding;
import app.databinding.FullPlayerFragmentBinding;
import app.databinding.GroupRenameBindingImpl;
import app.databinding.HomePagesBinding;
import app.databinding.LanguageBinding;
import app.databinding.MediaListBinding;
import app.databinding.MomentBindingImpl;
import app.databinding.MultichannelActivityBindingImpl;
import app.databinding.OtaActivityBinding;
import app.databinding.CalvoLinOtaBinding;
import app.databinding.CalvoLinTwsBinding;
import app.databinding.PartyLightOtaBinding;
import app.databinding.PermissionCardsBinding;
import app.databinding.PortableOtaActivityBindingImpl;
import app.databinding.PortableRadioBinding;
import app.databinding.PortableRadioStationListBinding;
import databinding.ProductInfoBinding;
import databinding.ProductSettingsBinding;
import app.databinding.QuickStartGuideBinding;
import app.databinding.RadioBinding;
import app.databinding.RadioStationBinding;
import app.databinding.RecyclerSettingsBinding;
import app.databinding.RedirectAppBinding;
import databinding.RemoteControllerBinding;
import app.databinding.RenameDeviceBinding;
import app.databinding.RoonReadyBinding;
import app.databinding.ScanQRCodeBinding;
import app.databinding.SoundTuningBinding;
import app.databinding.SpotifyActivityBinding;
import app.databinding.StreamingAmazonAlexaActivityBinding;
import app.databinding.StreamingDetailBindingImpl;
import app.databinding.TidalConnectBinding;
import app.databinding.V5PortableOtaBinding;
import app.databinding.VaActivityBinding;
import app.databinding.VaAlexaActivityBinding;
import app.databinding.VaGoogleBinding;
import databinding.WebViewBinding;

/**
 * Turns an internal layout id plus the root view's tag into a ViewDataBinding subclass. A binding
 * class name does not have to echo its layout name. For example, activity_account gives
 * FrameLayoutBinding and activity_drum_setting gives MediaListBinding. To find a layout's binding,
 * read the case below rather than guessing from the names.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run from 1 to 50 with no gaps, one per layout, in alphabetical order of layout
   * name. For example, activity_aura_cast is 3 and activity_bravonix_broadcast_quality is 4,
   * because '_' sorts before 'c'. The switch relies only on the values being distinct compile-time
   * constants: two constants with the same value make duplicate case labels and the class no
   * longer compiles.
   */
  private static final int LAYOUT_ACTIVITYACCOUNT = 1;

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

  private static final int LAYOUT_ACTIVITYWIFISTREAMINGDETAIL = 50;

  // Maps layout resource ids to the internal ids used by the binding factories.
  private static final SparseIntArray layoutIdLookup = new SparseIntArray(423);

  // Creates the binding for internal ids 1..50 after checking the root view's tag.
  private final ViewDataBinding createBinding(DataBindingComponent component, View view, int internalId, Object tag) {
    // Every case is guarded by its own tag string. Passing a valid internal id with a view
    // inflated from a different layout throws, rather than building a binding over a view
    // hierarchy it was not made for.
    switch(internalId) {
      // Lowest internal id, 1. activity_account is bound with FrameLayoutBinding. The class is
      // fixed by this case, not derived from the layout name.
      case  LAYOUT_ACTIVITYACCOUNT: {
        // The comparison is called on the string literal, so a null tag compares false and reaches
        // the IllegalArgumentException below instead of throwing a NullPointerException. The match
        // is exact and case-sensitive and includes the "_0" suffix. A tag from any other layout,
        // even one with a similar name, is rejected.
        if ("layout/activity_account_0".equals(tag)) {
          return new FrameLayoutBinding(component, view);
        }
        // The message names the layout, not the binding class. The received tag is appended by
        // string concatenation, so a null tag shows up as "Received: null". The other cases follow
        // the same pattern.
        throw new IllegalArgumentException("The tag for activity_account is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAMBIENTSOUNDTRANSFER: {
        if ("layout/activity_ambient_sound_transfer_0".equals(tag)) {
          // This layout constructs the ...BindingImpl class directly, while most others construct
          // a class without that suffix. The case decides which concrete class is created, and a
          // caller receives it only as ViewDataBinding.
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
          return new BravoNixQualityBinding(component, view);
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
          return new CalibrationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_calibration is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCUSTOMERSERVICE: {
        if ("layout/activity_customer_service_0".equals(tag)) {
          return new CustomerServiceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_customer_service is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEBUG: {
        if ("layout/activity_debug_0".equals(tag)) {
          return new DebugActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_debug is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDEVELOPCONFIGURATION: {
        if ("layout/activity_develop_configuration_0".equals(tag)) {
          return new DevelopConfigurationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_develop_configuration is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDIAGNOSISREPORT: {
        if ("layout/activity_diagnosis_report_0".equals(tag)) {
          return new DiagnosisReportBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_diagnosis_report is invalid. Received: " + tag);
      }
      // activity_drum_setting maps to MediaListBinding, a name unrelated to the layout. Renaming
      // either side means updating this case by hand.
      case  LAYOUT_ACTIVITYDRUMSETTING: {
        if ("layout/activity_drum_setting_0".equals(tag)) {
          return new MediaListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_drum_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEFFECTLAB: {
        if ("layout/activity_effect_lab_0".equals(tag)) {
          return new EffectLabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_effect_lab is invalid. Received: " + tag);
      }
      // The layout name is spelled "externel" in the constant, the tag and the message. The tag
      // string has to match the view's tag exactly, so this spelling must stay as it is.
      case  LAYOUT_ACTIVITYEXTERNELWEB: {
        if ("layout/activity_externel_web_0".equals(tag)) {
          return new WebViewBinding(component, view);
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
      // activity_horizon_sleep_ambient_sound is bound with RecyclerSettingsBinding. The tag check
      // still uses the layout's own name.
      case  LAYOUT_ACTIVITYHORIZONSLEEPAMBIENTSOUND: {
        if ("layout/activity_horizon_sleep_ambient_sound_0".equals(tag)) {
          return new RecyclerSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_horizon_sleep_ambient_sound is invalid. Received: " + tag);
      }
      // The layout name is spelled "hybird" in the constant, the tag and the message alike. All
      // three must keep the same spelling, or the tag comparison fails and this case throws.
      case  LAYOUT_ACTIVITYHYBIRD: {
        if ("layout/activity_hybird_0".equals(tag)) {
          return new DeviceControlBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hybird is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLANGUAGE: {
        if ("layout/activity_language_0".equals(tag)) {
          return new LanguageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_language is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMOMENT: {
        if ("layout/activity_moment_0".equals(tag)) {
          return new MomentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_moment is invalid. Received: " + tag);
      }
      // The trailing 2 is part of the layout name and therefore part of the tag.
      // "layout/activity_multichannel_0" would not match and would throw.
      case  LAYOUT_ACTIVITYMULTICHANNEL2: {
        if ("layout/activity_multichannel2_0".equals(tag)) {
          return new MultichannelActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_multichannel2 is invalid. Received: " + tag);
      }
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
          return new CalvoLinOtaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_calvolin_ota is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPARTYBOXTWS: {
        if ("layout/activity_calvolin_tws_0".equals(tag)) {
          return new CalvoLinTwsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_calvolin_tws is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPARTYLIGHTOTA: {
        if ("layout/activity_partylight_ota_0".equals(tag)) {
          return new PartyLightOtaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_partylight_ota is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPERMISSIONANDCONNECTION: {
        if ("layout/activity_permission_and_connection_0".equals(tag)) {
          return new PermissionCardsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_permission_and_connection is invalid. Received: " + tag);
      }
      // activity_portable_ota (28) and activity_vfive_portable_ota (49) are separate layouts with
      // separate tags and binding classes. A view tagged for one is rejected by the other's case.
      case  LAYOUT_ACTIVITYPORTABLEOTA: {
        if ("layout/activity_portable_ota_0".equals(tag)) {
          return new PortableOtaActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_portable_ota is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPORTABLERADIO: {
        if ("layout/activity_portable_radio_0".equals(tag)) {
          return new PortableRadioBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_portable_radio is invalid. Received: " + tag);
      }
      // activity_portable_radio_station_list (30) must not be confused with
      // activity_radio_station_list (35). Their tags differ only by the "portable_" prefix, and
      // each case accepts only its own tag.
      case  LAYOUT_ACTIVITYPORTABLERADIOSTATIONLIST: {
        if ("layout/activity_portable_radio_station_list_0".equals(tag)) {
          return new PortableRadioStationListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_portable_radio_station_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPRODUCTINFO: {
        if ("layout/activity_product_info_0".equals(tag)) {
          return new ProductInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_product_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPRODUCTSETTINGS: {
        if ("layout/activity_product_settings_0".equals(tag)) {
          return new ProductSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_product_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQUICKSTARTGUIDEWEB: {
        if ("layout/activity_quick_start_guide_web_0".equals(tag)) {
          return new QuickStartGuideBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_quick_start_guide_web is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRADIO: {
        if ("layout/activity_radio_0".equals(tag)) {
          return new RadioBinding(component, view);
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
          return new RedirectAppBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_redirect_app is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREMOTECONTROLLER: {
        if ("layout/activity_remote_controller_0".equals(tag)) {
          return new RemoteControllerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_remote_controller is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRENAMEDEVICE: {
        if ("layout/activity_rename_device_0".equals(tag)) {
          return new RenameDeviceBinding(component, view);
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
          return new SoundTuningBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_soundtuning is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTREAMINGAMAZONALEXA: {
        if ("layout/activity_streaming_amazon_alexa_0".equals(tag)) {
          return new StreamingAmazonAlexaActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_streaming_amazon_alexa is invalid. Received: " + tag);
      }
      // The layout activity_streaming_google_cast is bound with CastStatusBinding, so the class
      // name follows neither the layout name nor the constant.
      case  LAYOUT_ACTIVITYSTREAMINGGOOGLECAST: {
        if ("layout/activity_streaming_google_cast_0".equals(tag)) {
          return new CastStatusBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_streaming_google_cast is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTREAMINGROONREADY: {
        if ("layout/activity_streaming_roon_ready_0".equals(tag)) {
          return new RoonReadyBinding(component, view);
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
          return new TidalConnectBinding(component, view);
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
      // The layout name spells out "vfive", but the binding class is V5PortableOtaBinding. Only
      // the tag string decides whether the view is accepted.
      case  LAYOUT_ACTIVITYVFIVEPORTABLEOTA: {
        if ("layout/activity_vfive_portable_ota_0".equals(tag)) {
          return new V5PortableOtaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_vfive_portable_ota is invalid. Received: " + tag);
      }
      // Highest internal id, 50. Any larger id skips every case and reaches the null return at the
      // end of the method.
      case  LAYOUT_ACTIVITYWIFISTREAMINGDETAIL: {
        if ("layout/activity_wifi_streaming_detail_0".equals(tag)) {
          return new StreamingDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wifi_streaming_detail is invalid. Received: " + tag);
      }
    }
    // Any internal id outside 1..50 falls through the switch and returns null rather than
    // throwing. An id of 0, which no constant uses, also ends up here. A null result therefore
    // means "no binding for this id", while a known id with the wrong tag throws instead.
    return null;
  }

}
