package com.mideto.group

import android.app.Application

/**
 * Settings of the group SDK: the host application (for the stored login), the customer project
 * name, and the group server's HTTP base address.
 */
class GroupOption(val application: Application, val project: String, val baseUrl: String)
