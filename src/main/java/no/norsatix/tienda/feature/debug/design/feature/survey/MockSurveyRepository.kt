/*
 * Supplies a fixed post-shopping survey and a fixed receipt by implementing
 * PostShoppingSurveyRepository with data built from string literals, so survey screens can run
 * without a server response. getSurveyByUrl decodes a nested question tree into SurveyQuestionDto
 * by way of SurveyWrapperDto and returns the unwrapped survey. sendReceipt decodes a receipt by
 * way of SurveyReceiptWrapperDto and returns it only when the caller says the survey is complete.
 * Both methods use the decoder from Serialization. Neither keeps state between calls, so the
 * methods can be called in any order and any number of times, and each call decodes its literal
 * again.
 */
package no.norsatix.tienda.feature.debug.design.feature.survey

import no.norsatix.tienda.api.model.survey.AnswerText
import no.norsatix.tienda.api.model.survey.SurveyQuestionDto
import no.norsatix.tienda.api.model.survey.SurveyReceiptDto
import no.norsatix.tienda.api.model.survey.SurveyReceiptWrapperDto
import no.norsatix.tienda.api.model.survey.SurveyWrapperDto
import no.norsatix.tienda.app.navigation.Serialization
import no.norsatix.tienda.data.repository.survey.PostShoppingSurveyRepository

/**
 * The class has an empty primary constructor and no fields, so it needs no injected dependencies.
 * Every value it returns comes from JSON text embedded in its own methods.
 */
class MockSurveyRepository() : PostShoppingSurveyRepository {

    /**
     * Each call parses the same literal from scratch and returns only the survey object found
     * under the top-level "survey" key. The ids, texts and branching below are exactly what any
     * caller walking answers, then their questions, then their answers will see, so editing this
     * text changes the whole mock flow.
     */
    override suspend fun getSurveyByUrl(surveyUrl: String): SurveyQuestionDto {
        // The root question 18 has five exclusive answers. Answers 83 and 82 each branch into
        // question 20, whose answers 93 to 100 are non-exclusive. Answers 81 and 80 each branch
        // into question 19, whose answers 84 to 92 are non-exclusive. Answer 79 has an empty
        // questions list. Branching answers carry an empty receipt string and every leaf answer
        // carries a non-empty one. Each follow-up question is written out in full under each
        // parent rather than referenced, so an edit to question 19 or 20 must be made in both
        // copies to keep them alike.
        val response = """
            {
  "survey": {
    "question_id": 18,
    "text": "Hej Fornavn! Hur upplevde du leveransen?",
    "tip": "",
    "icon_url": null,
    "answers": [
      {
        "id": 83,
        "text": "Dålig",
        "exclusive": true,
        "icon_url": "https://images.example/dev/surveys/63f3ffff-df14-4af3-b7db-eae660cb802a.png?s=f2b01572266f8e4406ce227ab65868b1",
        "questions": [
          {
            "question_id": 20,
            "text": "Det var tråkigt att höra. Vad var du inte nöjd med?",
            "tip": "Du kan välja flera alternativ",
            "icon_url": null,
            "answers": [
              {
                "id": 93,
                "text": "Kvaliten på Frukt & Grönsaker",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för din återkoppling. Den hjälper oss att bli bättre."
              },
              {
                "id": 94,
                "text": "Saknad/fel vara",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för din återkoppling. Den hjälper oss att bli bättre."
              },
              {
                "id": 95,
                "text": "Skadad/förstörd vara",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för din återkoppling. Den hjälper oss att bli bättre."
              },
              {
                "id": 96,
                "text": "Kort bäst före-datum",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för din återkoppling. Den hjälper oss att bli bättre."
              },
              {
                "id": 97,
                "text": "Leveransen kom inte i tid",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för din återkoppling. Den hjälper oss att bli bättre."
              },
              {
                "id": 98,
                "text": "Otydlig/felaktig leveransinformation",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för din återkoppling. Den hjälper oss att bli bättre."
              },
              {
                "id": 99,
                "text": "Hur chauffören genomförde leveransen",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för din återkoppling. Den hjälper oss att bli bättre."
              },
              {
                "id": 100,
                "text": "Något annat",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för din återkoppling. Den hjälper oss att bli bättre."
              }
            ],
            "survey_type": 6,
            "free_text_question": "Är det något mer du vill att vi ska veta?"
          }
        ],
        "receipt": ""
      },
      {
        "id": 82,
        "text": "Inte helt bra",
        "exclusive": true,
        "icon_url": "https://images.example/dev/surveys/c437db9b-436d-4552-b3e2-8247ec71ec08.png?s=2dc8e8e274e01d527cf1e3d3b2362a6d",
        "questions": [
          {
            "question_id": 20,
            "text": "Det var tråkigt att höra. Vad var du inte nöjd med?",
            "tip": "Du kan välja flera alternativ",
            "icon_url": null,
            "answers": [
              {
                "id": 93,
                "text": "Kvaliten på Frukt & Grönsaker",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för din återkoppling. Den hjälper oss att bli bättre."
              },
              {
                "id": 94,
                "text": "Saknad/fel vara",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för din återkoppling. Den hjälper oss att bli bättre."
              },
              {
                "id": 95,
                "text": "Skadad/förstörd vara",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för din återkoppling. Den hjälper oss att bli bättre."
              },
              {
                "id": 96,
                "text": "Kort bäst före-datum",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för din återkoppling. Den hjälper oss att bli bättre."
              },
              {
                "id": 97,
                "text": "Leveransen kom inte i tid",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för din återkoppling. Den hjälper oss att bli bättre."
              },
              {
                "id": 98,
                "text": "Otydlig/felaktig leveransinformation",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för din återkoppling. Den hjälper oss att bli bättre."
              },
              {
                "id": 99,
                "text": "Hur chauffören genomförde leveransen",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för din återkoppling. Den hjälper oss att bli bättre."
              },
              {
                "id": 100,
                "text": "Något annat",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för din återkoppling. Den hjälper oss att bli bättre."
              }
            ],
            "survey_type": 6,
            "free_text_question": "Är det något mer du vill att vi ska veta?"
          }
        ],
        "receipt": ""
      },
      {
        "id": 81,
        "text": "Ok",
        "exclusive": true,
        "icon_url": "https://images.example/dev/surveys/c2b2a7a3-18fe-48a4-83b5-bb773419836d.png?s=5b27e3a10ebef69bee1ccbf8707a7355",
        "questions": [
          {
            "question_id": 19,
            "text": "Tack för ditt svar. Finns det något vi kunde ha gjort bättre?",
            "tip": "Du kan välja flera alternativ",
            "icon_url": null,
            "answers": [
              {
                "id": 84,
                "text": "Kvaliten på Frukt & Grönsaker",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för att du hjälper oss att bli bättre. Vi hoppas att vi ses snart igen!"
              },
              {
                "id": 85,
                "text": "Saknad/fel vara",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för att du hjälper oss att bli bättre. Vi hoppas att vi ses snart igen!"
              },
              {
                "id": 86,
                "text": "Skadad/förstörd vara",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för att du hjälper oss att bli bättre. Vi hoppas att vi ses snart igen!"
              },
              {
                "id": 87,
                "text": "Kort bäst före-datum",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för att du hjälper oss att bli bättre. Vi hoppas att vi ses snart igen!"
              },
              {
                "id": 88,
                "text": "Leveransen kom inte i tid",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för att du hjälper oss att bli bättre. Vi hoppas att vi ses snart igen!"
              },
              {
                "id": 89,
                "text": "Otydlig/felaktig leveransinformation",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för att du hjälper oss att bli bättre. Vi hoppas att vi ses snart igen!"
              },
              {
                "id": 90,
                "text": "Hur chauffören genomförde leveransen",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för att du hjälper oss att bli bättre. Vi hoppas att vi ses snart igen!"
              },
              {
                "id": 91,
                "text": "Något annat",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för att du hjälper oss att bli bättre. Vi hoppas att vi ses snart igen!"
              },
              {
                "id": 92,
                "text": "Inget särskilt, överlag är jag nöjd",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för att du hjälper oss att bli bättre. Vi hoppas att vi ses snart igen!"
              }
            ],
            "survey_type": 6,
            "free_text_question": "Är det något mer du vill att vi ska veta?"
          }
        ],
        "receipt": ""
      },
      {
        "id": 80,
        "text": "Bra",
        "exclusive": true,
        "icon_url": "https://images.example/dev/surveys/855f462b-c8d7-4dc9-ad35-9ad78c9a4ae6.png?s=a8dd978527c712e065448464d62e2e35",
        "questions": [
          {
            "question_id": 19,
            "text": "Tack för ditt svar. Finns det något vi kunde ha gjort bättre?",
            "tip": "Du kan välja flera alternativ",
            "icon_url": null,
            "answers": [
              {
                "id": 84,
                "text": "Kvaliten på Frukt & Grönsaker",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för att du hjälper oss att bli bättre. Vi hoppas att vi ses snart igen!"
              },
              {
                "id": 85,
                "text": "Saknad/fel vara",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för att du hjälper oss att bli bättre. Vi hoppas att vi ses snart igen!"
              },
              {
                "id": 86,
                "text": "Skadad/förstörd vara",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för att du hjälper oss att bli bättre. Vi hoppas att vi ses snart igen!"
              },
              {
                "id": 87,
                "text": "Kort bäst före-datum",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för att du hjälper oss att bli bättre. Vi hoppas att vi ses snart igen!"
              },
              {
                "id": 88,
                "text": "Leveransen kom inte i tid",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för att du hjälper oss att bli bättre. Vi hoppas att vi ses snart igen!"
              },
              {
                "id": 89,
                "text": "Otydlig/felaktig leveransinformation",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för att du hjälper oss att bli bättre. Vi hoppas att vi ses snart igen!"
              },
              {
                "id": 90,
                "text": "Hur chauffören genomförde leveransen",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för att du hjälper oss att bli bättre. Vi hoppas att vi ses snart igen!"
              },
              {
                "id": 91,
                "text": "Något annat",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för att du hjälper oss att bli bättre. Vi hoppas att vi ses snart igen!"
              },
              {
                "id": 92,
                "text": "Inget särskilt, överlag är jag nöjd",
                "exclusive": false,
                "icon_url": null,
                "questions": [
                  
                ],
                "receipt": "Tack för att du hjälper oss att bli bättre. Vi hoppas att vi ses snart igen!"
              }
            ],
            "survey_type": 6,
            "free_text_question": "Är det något mer du vill att vi ska veta?"
          }
        ],
        "receipt": ""
      },
      {
        "id": 79,
        "text": "Mycket bra",
        "exclusive": true,
        "icon_url": "https://images.example/dev/surveys/22b691f3-7656-4577-a698-03bb86a95dc9.png?s=72abf45845abdb79917e3bd759f6fb7a",
        "questions": [
          
        ],
        "receipt": "Tack för ditt svar. Vi ses snart igen!"
      }
    ],
    "survey_type": 6,
    "free_text_question": null,
    "id": 279161
  }
}
        """.trimIndent()

        // The decoder comes from Serialization rather than from a local configuration, so any
        // key-naming or leniency settings held there also apply to this literal.
        val json = Serialization.instance()

        // Decoding targets SurveyWrapperDto because the literal's top level is an object holding a
        // single survey key, and .survey then drops that wrapper. If the text stops matching the
        // DTO classes, decodeFromString throws here, and the caller gets an exception instead of a
        // survey.
        return json.decodeFromString(SurveyWrapperDto.serializer(), response).survey
    }

    /**
     * The outcome depends on complete alone: surveyId, surveyType, selectedIds and
     * selectedAnswerTexts do not reach the returned value. For example, a call with complete =
     * false gives null whatever answers were chosen, and a call with complete = true always gives
     * a receipt built from the same literal below.
     */
    override suspend fun sendReceipt(surveyId: Int, surveyType: Int?, selectedIds: List<Int>, selectedAnswerTexts: List<AnswerText>, complete: Boolean): SurveyReceiptDto? {
        // Everything sits under a top-level receipt key. should_trigger_review_request is written
        // as the quoted string "False" rather than a JSON boolean, so whether it decodes depends
        // on how SurveyReceiptDto types that field. The button object holds a target with title,
        // method and uri, plus its own title, which repeats the target's title.
        val response = """
            {"receipt":
                 {"should_trigger_review_request":"False",
                   "text":"Tack för ditt svar. Vi ses snart igen!",
                    "icon_url":"https://images.example/dev/surveys/73e550d0-30d1-4ed7-9520-64bca2cd8c07.png?s=1dfe743c7cb53be1618e4fe0345a4efb",
                "button":{"target":{"title":"Bjud in en vän och få 100kr","method":"push","uri":"http://shop.example/api/v1/referrals/details?from_screen=survey_receipt"},"title":"Bjud in en vän och få 100kr"}}}
        """.trimIndent()

        // This is the same Serialization source that getSurveyByUrl uses, so both literals are
        // read under one configuration.
        val json = Serialization.instance()

        // The receipt is always parsed, but only handed out once the survey is complete
        val receipt = json.decodeFromString(SurveyReceiptWrapperDto.serializer(), response).receipt

        // With complete true the decoded receipt is passed through unchanged. With complete false
        // the nullable return type lets the method hand back null even though decoding above has
        // already succeeded.
        return if (complete) {
            // The receipt reaches the caller only on this branch, and only after the whole literal
            // has decoded without throwing.
            receipt
        } else {
            // A null here never means a parse failure, because decodeFromString throws before this
            // point if the text cannot be read. It means only that the caller passed complete =
            // false.
            null
        }
    }
}
