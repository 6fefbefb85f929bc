/*
 * Packages the arguments of a finished combination into a callable. The constructor stores them in
 * final fields, and invoke passes them unchanged to MultichannelViewModel.combinationFinishMessage
 * and returns whatever it returns.
 */
package com.quavorio.multichannel;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class MultichannelTask implements Function0 {
  public final MultichannelViewModel viewModel;

  public final long sessionId;

  public final List devices;

  public final long groupId;

  public final Map nameMap;

  public final Map labelMap;

  public final long startTime;

  public final long endTime;

  public final List items;

  public MultichannelTask(MultichannelViewModel viewModel, long sessionId, List devices, long groupId, Map nameMap, Map labelMap, long startTime, long endTime, List items) {
    super();
    this.viewModel = viewModel;
    this.sessionId = sessionId;
    this.devices = devices;
    this.groupId = groupId;
    this.nameMap = nameMap;
    this.labelMap = labelMap;
    this.startTime = startTime;
    this.endTime = endTime;
    this.items = items;
  }

  /**
   * Each call re-runs combinationFinishMessage with the same stored values; the task holds no
   * state that changes between calls.
   */
  @Override
  public final Object invoke() {
    return MultichannelViewModel.combinationFinishMessage(this.viewModel, this.sessionId, this.devices, this.groupId, this.nameMap, this.labelMap, this.startTime, this.endTime, this.items);
  }
}
