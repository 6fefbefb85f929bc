package com.quavorio.webview.models

import com.quavorio.music.EnumInputSource
import com.quavorio.music.mini.EnumMiniPlayerType

/**
 * 미니플레이어 타입과 음악 소스에 따라 미니플레이어 모드를 결정합니다.
 * 
 * - MOMENT 타입: 항상 모드 1
 * - PLAYER 타입 + 음악 소스 없음: 모드 0
 * - PLAYER 타입 + TV/HDMI/AUX/Q-SYMPHONY: 항상 모드 3
 * - 그 외 PLAYER 타입: isPlaying에 따라 모드 1(재생) 또는 모드 2(일시정지)
 * - 그 외 타입: 모드 0
 * 
 * @param playerType 미니플레이어 타입 (PLAYER/MOMENT)
 * @param musicSource 현재 음악 소스 (TV, HDMI, AUX, Q-SYMPHONY 등)
 * @param isPlaying 재생 상태 (PLAYER 모드의 그 외 소스에서만 사용)
 * @return miniPlayerMode 값 (0~3)
 */
fun modeFor(playerType: EnumMiniPlayerType?, musicSource: EnumInputSource?, isPlaying : Boolean): Int {
	// A null playerType takes the else branch and yields 0.
	return when (playerType) {
		EnumMiniPlayerType.MOMENT -> 1
		EnumMiniPlayerType.PLAYER -> when (musicSource) {
			null -> 0
			// These sources give 3 whether or not anything is playing; isPlaying is read only for
			// other sources.
			EnumInputSource.TV, EnumInputSource.HDMI, EnumInputSource.AUX, EnumInputSource.Q_SYMPHONY -> 3
			else -> if(isPlaying) 1 else 2
		}
		else -> 0
	}
}
