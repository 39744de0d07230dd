// Stand-in for JSONSupport of the Qupai video SDK, not served by Maven Central: the JSON reader/writer the recorder is given.
package com.duanqu.qupai.json;

public interface JSONSupport {
}
