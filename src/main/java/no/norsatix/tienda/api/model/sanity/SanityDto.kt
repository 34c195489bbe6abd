package no.norsatix.tienda.api.model.sanity

import kotlinx.serialization.Serializable

/**
 * An editorial page answer: the pages are under data.allEditorialPage.
 */
@Serializable
data class SanityDto(
    val data: SanityDataDto = SanityDataDto(),
)

@Serializable
data class SanityDataDto(
    val allEditorialPage: List<EditorialPage> = emptyList(),
)

/**
 * One editorial page: a header (title, heading, ingress, main image and call to action) followed by
 * sections of content blocks.
 */
@Serializable
data class EditorialPage(
    val title: String,
    val heading: String? = null,
    val ingress: String? = null,
    val mainImage: SanityImage = SanityImage(),
    val mainCtaLink: Cta? = null,
    val contentType: ContentType? = null,
    val sections: List<Section> = emptyList(),
)

@Serializable
data class ContentType(
    val trackingLocationName: String? = null,
)

@Serializable
data class Section(
    val content: List<Content> = emptyList(),
)

@Serializable
data class SanityImage(
    val asset: Asset? = null,
)

@Serializable
data class Asset(
    val url: String? = null,
)

@Serializable
data class ImageObject(
    val imageItem: List<ImageItem>? = null,
)

/**
 * An image given either as an uploaded asset or as an external imageURL.
 */
@Serializable
data class ImageItem(
    val asset: Asset? = null,
    val imageURL: String? = null,
)

/**
 * Images shown beside a text block.
 */
@Serializable
data class Media(
    val media: List<ImageItem>? = null,
)

@Serializable
data class Card(
    val title: String? = null,
    val textRaw: List<Raw> = emptyList(),
    val link: Cta? = null,
    val imageObject: ImageObject? = null,
)

/**
 * The page a page link points to.
 */
@Serializable
data class Page(
    val title: String,
    val slug: Slug,
    val mainImage: SanityImage? = null,
)

@Serializable
data class Slug(
    val current: String,
)
