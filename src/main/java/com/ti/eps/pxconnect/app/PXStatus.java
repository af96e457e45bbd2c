package com.ti.eps.pxconnect.app;

import com.ti.et.navnetcommproxy.ProgressStatus;

/**
 * Progress and error state of an application operation: a ProgressStatus that
 * can be queried through IPXStatus.
 */
public class PXStatus extends ProgressStatus implements IPXStatus
{
}
