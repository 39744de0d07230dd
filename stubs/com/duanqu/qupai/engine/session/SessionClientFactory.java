// Stand-in for SessionClientFactory of the Qupai video SDK, not served by Maven Central: makes the session client (it is named in intents, so it
// needs a public no-argument constructor).
package com.duanqu.qupai.engine.session;

import android.content.Context;

public abstract class SessionClientFactory {

    public abstract VideoSessionClient createSessionClient(Context context, VideoSessionCreateInfo createInfo);
}
