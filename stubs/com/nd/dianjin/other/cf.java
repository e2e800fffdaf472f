// Stand-in for the DianJin offer-wall SDK's offered-app record, which ProgressButton only holds.
package com.nd.dianjin.other;

public class cf {
}
