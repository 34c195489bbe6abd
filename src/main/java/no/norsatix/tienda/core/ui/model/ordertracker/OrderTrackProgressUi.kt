package no.norsatix.tienda.core.ui.model.ordertracker

/**
 * The progress ring of an order tracker card; [percent] is a fraction, so 0.25 is a quarter.
 */
data class OrderTrackProgressUi(
    val percent: Float,
    val status: ProgressStatus,
    val variant: ProgressVariant,
)
