/*
 * Defines the fixed set of moments, each bundling a numeric id with the string and drawable
 * resource ids for its name, description, banners, custom dialog, icons, mini player and player
 * banner, plus an optional list of elements. Most resource fields are nullable, and an entry
 * passes null where it has no such resource. Entries are declared as playlist, Spotify tap, then
 * forest, rain, ocean and city walk, so ids do not follow ordinals. The companion maps stored ids
 * back to entries and falls back to the first declared one.
 */
package com.quavorio.moment

import app.ids.DrawableRes
import app.ids.ResourceIds3

/**
 * The ids are distinct here, and fromId returns the first entry with a matching id, so a duplicate
 * would hide later entries. The elements parameter defaults to null, so only entries that pass a
 * list have elements.
 */
enum class EnumMoment(
    val id: Int,
    val displayNameStringRes: Int,
    val displayDescStringRes: Int,
    val bannerBgImgRes: Int?,
    val customDialogBgImgRes: Int?,
    val bannerBg: Int?,
    val customDialogTitleRes: Int?,
    val elements: List<MomentElement>? = null,

    val iconLargeImgRes : Int?,
    val iconSmallImgRes : Int?,
    val miniPlayerIcRes: Int?,

    val playerBannerBlcImgRes : Int?,
    val playerBannerTxtRes: Int?,
    val playerBannerBgDrawableRes: Int?
) {
    /**
     * Only its banner background is set. Its first position is what makes it the default, so
     * reordering entries changes what unknown ids resolve to.
     */
    MOMENT_PLAYLIST(
        id = 0,
        displayNameStringRes = ResourceIds3.momentPlaylistName,
        displayDescStringRes = ResourceIds3.momentPlaylistDesc,
        bannerBgImgRes = null,
        customDialogBgImgRes = null,
        bannerBg = DrawableRes.playlistBannerBg ,
        customDialogTitleRes = null,
        iconLargeImgRes = null,
        iconSmallImgRes = null,
        miniPlayerIcRes = null,
        playerBannerBlcImgRes = null,
        playerBannerTxtRes = null,
        playerBannerBgDrawableRes = null
    ),



    /**
     * Id 100 sits apart from the 0 to 4 range of the moments. It carries just a display name,
     * passes 0 rather than a string resource for its description, and has no images or elements.
     */
    SPOTIFY_TAP(
        id = 100,
        displayNameStringRes = ResourceIds3.spotifyTapName,
        displayDescStringRes = 0,
        bannerBgImgRes = null,
        customDialogBgImgRes = null,
        bannerBg = null,
        customDialogTitleRes = null,
        iconLargeImgRes = null,
        iconSmallImgRes = null,
        miniPlayerIcRes = null,
        playerBannerBlcImgRes = null,
        playerBannerTxtRes = null,
        playerBannerBgDrawableRes = null
    ),
    /**
     * The first fully populated entry: every resource field is set and three elements follow.
     * Element indices restart at 0 in each moment, so an element is identified only together with
     * its moment.
     */
    MOMENT_FOREST(
        id = 1,
        displayNameStringRes = ResourceIds3.momentForestName,
        displayDescStringRes = ResourceIds3.momentForestDesc,
        bannerBgImgRes = DrawableRes.forestBannerImg,
        customDialogBgImgRes = DrawableRes.forestCustomDialogBg,
        bannerBg = DrawableRes.forestBannerBg,
        customDialogTitleRes = ResourceIds3.momentForestDialogTitle,
        elements = listOf(
            MomentElement(
                0,
                nameRes = ResourceIds3.forestElement1Name,
                thumbRes = DrawableRes.forestThumb1
            ),
            MomentElement(
                1,
                nameRes = ResourceIds3.forestElement2Name,
                thumbRes = DrawableRes.forestThumb2
            ),
            MomentElement(
                2,
                nameRes = ResourceIds3.forestElement3Name,
                thumbRes = DrawableRes.forestThumb3
            ),

        ),
        iconLargeImgRes = DrawableRes.forestIconLarge,
        iconSmallImgRes = DrawableRes.forestIconSmall,
        miniPlayerIcRes = DrawableRes.forestMiniPlayerIc,
        playerBannerBlcImgRes = DrawableRes.forestPlayerBannerBlc,
        playerBannerTxtRes = ResourceIds3.forestPlayerBannerTxt,
        playerBannerBgDrawableRes = DrawableRes.forestPlayerBannerBgDrawable
    ),
    /**
     * Same layout as forest, with its own rain resources and element indices 0 to 2.
     */
    MOMENT_RAIN(
        id = 2,
        displayNameStringRes = ResourceIds3.momentRainName,
        displayDescStringRes = ResourceIds3.momentRainDesc,
        bannerBgImgRes = DrawableRes.rainBannerImg,
        customDialogBgImgRes = DrawableRes.rainCustomDialogBg,
        bannerBg = DrawableRes.rainBannerBg,
        customDialogTitleRes = ResourceIds3.momentRainDialogTitle,
        elements = listOf(
            MomentElement(
                0,
                nameRes = ResourceIds3.rainElement1Name,
                thumbRes = DrawableRes.rainThumb1
            ),
            MomentElement(
                1,
                nameRes = ResourceIds3.rainElement2Name,
                thumbRes = DrawableRes.rainThumb2
            ),
            MomentElement(
                2,
                nameRes = ResourceIds3.rainElement3Name,
                thumbRes = DrawableRes.rainThumb3
            ),
        ),
        iconLargeImgRes = DrawableRes.rainIconLarge,
        iconSmallImgRes = DrawableRes.rainIconSmall,
        miniPlayerIcRes = DrawableRes.rainMiniPlayerIc,
        playerBannerBlcImgRes = DrawableRes.rainPlayerBannerBlc,
        playerBannerTxtRes = ResourceIds3.rainPlayerBannerTxt,
        playerBannerBgDrawableRes = DrawableRes.rainPlayerBannerBgDrawable
    ),
    /**
     * Ocean follows the same three-element pattern under id 3.
     */
    MOMENT_OCEAN(
        id = 3,
        displayNameStringRes = ResourceIds3.momentOceanName,
        displayDescStringRes = ResourceIds3.momentOceanDesc,
        bannerBgImgRes = DrawableRes.oceanBannerImg,
        customDialogBgImgRes = DrawableRes.oceanCustomDialogBg,
        bannerBg = DrawableRes.oceanBannerBg,
        customDialogTitleRes = ResourceIds3.momentOceanDialogTitle,
        elements = listOf(
            MomentElement(
                0,
                nameRes = ResourceIds3.oceanElement1Name,
                thumbRes = DrawableRes.oceanThumb1
            ),
            MomentElement(
                1,
                nameRes = ResourceIds3.oceanElement2Name,
                thumbRes = DrawableRes.oceanThumb2
            ),
            MomentElement(
                2,
                nameRes = ResourceIds3.oceanElement3Name,
                thumbRes = DrawableRes.oceanThumb3
            ),
        ),
        iconLargeImgRes = DrawableRes.oceanIconLarge,
        iconSmallImgRes = DrawableRes.oceanIconSmall,
        miniPlayerIcRes = DrawableRes.oceanMiniPlayerIc,
        playerBannerBlcImgRes = DrawableRes.oceanPlayerBannerBlc,
        playerBannerTxtRes = ResourceIds3.oceanPlayerBannerTxt,
        playerBannerBgDrawableRes = DrawableRes.oceanPlayerBannerBgDrawable
    ),
    /**
     * Last entry, id 4. The semicolon after it ends the entry list so the companion object can
     * follow.
     */
    MOMENT_CITY_WALK(
        id = 4,
        displayNameStringRes = ResourceIds3.momentCityWalkName,
        displayDescStringRes = ResourceIds3.momentCityWalkDesc,
        bannerBgImgRes = DrawableRes.cityWalkBannerImg,
        customDialogBgImgRes = DrawableRes.cityWalkCustomDialogBg,
        bannerBg = DrawableRes.cityWalkBannerBg,
        customDialogTitleRes = ResourceIds3.momentCityWalkDialogTitle,
        elements = listOf(
            MomentElement(
                0,
                nameRes = ResourceIds3.cityWalkElement1Name,
                thumbRes = DrawableRes.cityWalkThumb1
            ),
            MomentElement(
                1,
                nameRes = ResourceIds3.cityWalkElement2Name,
                thumbRes = DrawableRes.cityWalkThumb2
            ),
            MomentElement(
                2,
                nameRes = ResourceIds3.cityWalkElement3Name,
                thumbRes = DrawableRes.cityWalkThumb3
            ),
        ),
        iconLargeImgRes = DrawableRes.cityWalkIconLarge,
        iconSmallImgRes = DrawableRes.cityWalkIconSmall,
        miniPlayerIcRes = DrawableRes.cityWalkMiniPlayerIc,
        playerBannerBlcImgRes = DrawableRes.cityWalkPlayerBannerBlc,
        playerBannerTxtRes = ResourceIds3.cityWalkPlayerBannerTxt,
        playerBannerBgDrawableRes = DrawableRes.cityWalkPlayerBannerBgDrawable
    );

    /**
     * Lookup helpers for turning stored ids back into entries.
     */
    companion object {
        /**
         * Scans entries linearly in declaration order. A null id never matches and yields null, as
         * does any undeclared id such as 5; fromId(100) returns SPOTIFY_TAP.
         */
        fun fromId(id: Int?): EnumMoment? {
            return entries.firstOrNull { id != null && id == it.id }
        }

        /** fromId, or the first entry (MOMENT_PLAYLIST, id 0) for a null or unknown id. */
        fun toMomentOrDefault(id: Int?): EnumMoment = fromId(id) ?: entries.first()
    }
}
