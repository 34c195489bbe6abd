/*
 * Two refund options: paying money back or issuing a coupon.
 */
package no.norsatix.tienda.feature.orderDetails.model

enum class RefundType {
    RefundPayment,
    IssueCoupon,
}
