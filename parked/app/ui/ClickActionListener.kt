// From src/main/java/app/ui/ClickActionListener.kt, case 2: Play Billing's ProductDetailsParams and
// BillingFlowParams builders as inlined into the app (library code); the case now calls the
// builders' public API.
                    try {
                        // Only one entry is ever added, and it is built from skuDetailsList.
                        val skuDetailsParamsList: MutableList<G1.f_2> = ArrayList()
                        i0.a_2(10, false).apply {
                            c = skuDetailsList
                            // d is set only when skuDetailsList.a() and its d are both non-null.
                            skuDetailsList.a()?.d?.let { d = it }
                            val details = c as G1.l_2?
                                ?: throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
                            // When details.h is non-null and d is still null, this throws. The
                            // catch below prints the error, and no flow is launched.
                            if (details.h != null && d as String? == null) {
                                throw NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.")
                            }
                            skuDetailsParamsList.add(G1.f_2(this))
                        }
                        // The flow parameters take a copy of the list, so later changes to
                        // skuDetailsParamsList do not reach them.
                        val billingFlowParams = s3.h_2(9, false).apply {
                            c = ArrayList(skuDetailsParamsList)
                            d = G1.g_2(0).apply { c = true }
                        }.a()
                        billingClient.f(host, billingFlowParams)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
