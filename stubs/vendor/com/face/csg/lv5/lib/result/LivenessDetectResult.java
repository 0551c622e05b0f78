package com.face.csg.lv5.lib.result;

/**
 * Stand-in for the face engine vendor's result holder, which can't be had: what one processed
 * frame gave, set field by field by LivenessDetector.
 */
public class LivenessDetectResult {
    public int currentSetp;
    public boolean doActionVideoRecord;
    public int actionFailType;
    public String failedFaceQualityInfo;
    public String actionStepDetailInfo;
    public int qualityResult;
    public float moveProgress;
    public float progress;
    public int currentActionIndex;
    public int seletedAction;
    public int detectResult;

    public void setCurrentSetp(int currentSetp) {
        this.currentSetp = currentSetp;
    }

    public void setDoActionVideoRecord(boolean doActionVideoRecord) {
        this.doActionVideoRecord = doActionVideoRecord;
    }

    public void setActionFailType(int actionFailType) {
        this.actionFailType = actionFailType;
    }

    public void setFailedFaceQualityInfo(String failedFaceQualityInfo) {
        this.failedFaceQualityInfo = failedFaceQualityInfo;
    }

    public void setActionStepDetailInfo(String actionStepDetailInfo) {
        this.actionStepDetailInfo = actionStepDetailInfo;
    }

    public void setQualityResult(int qualityResult) {
        this.qualityResult = qualityResult;
    }

    public void setMoveProgress(float moveProgress) {
        this.moveProgress = moveProgress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setCurrentActionIndex(int currentActionIndex) {
        this.currentActionIndex = currentActionIndex;
    }

    public void setSeletedAction(int seletedAction) {
        this.seletedAction = seletedAction;
    }

    public void setDetectResult(int detectResult) {
        this.detectResult = detectResult;
    }
}
