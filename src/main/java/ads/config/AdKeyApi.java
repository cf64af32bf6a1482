package ads.config;

import ce.k0_2;
import ce.m0_2;

import ve.o_2;

public interface AdKeyApi {
    /**
     * Config request to get.php; AdKeyCallback handles its reply.
     */
    @o_2("get.php")
    te.d_2<m0_2> fetchAdKey(@ve.a k0_2 requestBody);
}
