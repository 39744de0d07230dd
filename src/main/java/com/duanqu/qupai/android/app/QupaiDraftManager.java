/*
 * Deletes a draft by passing the data URI of a result intent to a project manager client, which is
 * created on first use and then reused.
 */
package com.duanqu.qupai.android.app;

import android.content.Intent;

import com.duanqu.qupai.project.ProjectManagerClient;

/**
 * <p>类功能说明: 管理草稿</p>
 */
public class QupaiDraftManager {


    private ProjectManagerClient projectManagerClient;

    public void deleteDraft(final Intent result) {
        if (projectManagerClient == null) {
            projectManagerClient = new ProjectManagerClient();
        }

        projectManagerClient.removeProject(result.getData());//删除草稿
    }
}
