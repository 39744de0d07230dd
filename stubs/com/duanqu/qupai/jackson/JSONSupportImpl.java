// Stand-in for the Jackson-based JSONSupport of the Qupai video SDK, not served by Maven Central.
package com.duanqu.qupai.jackson;

import com.duanqu.qupai.json.JSONSupport;

public class JSONSupportImpl implements JSONSupport {
}
